/*
 * Small mutable holders: a runnable that may still be pending, and a cleanup action whose flag is
 * set before it runs, so later calls of executeOnceForDebugBuild skip it.
 */
package app.activity

class PendingRunnableHolder(var pending: Runnable?)

class CleanableHolder(val cleanup: Runnable) {
    var cleaned = false

    companion object {
        fun executeOnceForDebugBuild(holder: CleanableHolder) {
            if (!holder.cleaned) {
                holder.cleaned = true
                holder.cleanup.run()
            }
        }
    }
}
