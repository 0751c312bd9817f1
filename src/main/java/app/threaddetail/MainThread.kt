package app.threaddetail

import android.os.Handler
import android.os.Looper

object MainThread {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs [runnable] on the main thread after what is already queued there.
     */
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
