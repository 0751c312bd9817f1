package app.logging

import android.util.Log
import app.logging.type.LogCategory

/** Writes the app's log lines to the platform log. */
object Logger {

    @JvmStatic
    fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        Log.println(priority, tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }

    /** Writes a debug line marked with the part of the app it comes from. */
    @JvmStatic
    fun log(category: LogCategory, tag: String, message: String, throwable: Throwable?) {
        log(Log.DEBUG, tag, "[$category] $message", throwable)
    }
}
