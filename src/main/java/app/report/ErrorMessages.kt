package app.report

import android.util.Log

/** Reports a fault that the code has handled and goes on from. */
object ErrorMessages {

    @JvmStatic
    fun report(e: Throwable) {
        Log.w("ErrorMessages", e.toString(), e)
    }
}
