package app.activity

// A runnable waiting to be run once.
class PendingRunnableHolder(var pending: Runnable?)

// A cleanup action that runs at most once.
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
