package app.progress

import android.os.Handler
import android.os.Looper

// Counts its runs; actions queued on actionQueue run one after another on the main thread.
class ProgressTracker {
    val actionQueue = ActionQueue()
    var runs = 0

    fun run() {
        runs++
    }

    class ActionQueue {
        private val handler = Handler(Looper.getMainLooper())

        /**
         * Returns false if the main looper is quitting, in which case the action never runs.
         */
        fun enqueue(action: () -> Unit) = handler.post(action)
    }
}
