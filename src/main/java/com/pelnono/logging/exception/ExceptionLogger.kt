package com.pelnono.logging.exception

import android.util.Log

/** Reports a handled fault to the log. */
object ExceptionLogger {

    @JvmStatic
    fun log(exception: LogException) {
        Log.w("ExceptionLogger", exception.message, exception)
    }
}
