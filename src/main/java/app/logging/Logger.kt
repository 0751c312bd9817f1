package app.logging

import android.util.Log
import app.logging.type.LogCategory
import reporting.LogLevel

/** Writes the app's log lines to the platform log. */
object Logger {

    @JvmStatic
    fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        Log.println(priority, tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }

    /** Writes [message] to the system log under [tag], at the priority of [level]. */
    @JvmStatic
    fun log(level: LogLevel, tag: String, message: String) {
        Log.println(level.priority, tag, message)
    }

    /** Writes a debug line marked with the part of the app it comes from. */
    @JvmStatic
    @JvmOverloads
    fun log(category: LogCategory, tag: String, message: String, throwable: Throwable? = null) {
        log(Log.DEBUG, tag, "[$category] $message", throwable)
    }

    /** Writes an error line marked with the part of the app it comes from. */
    @JvmStatic
    fun error(category: LogCategory, tag: String, message: String) {
        log(Log.ERROR, tag, "[$category] $message", null)
    }

    /** As [log], with the message made of a text and the value it introduces. */
    @JvmStatic
    fun log(message: String, value: Any?, category: LogCategory, tag: String, throwable: Throwable?) {
        log(category, tag, message + value, throwable)
    }

    /** Writes a debug line marked with the part of the app it comes from. */
    @JvmStatic
    fun debug(category: LogCategory, tag: String, message: String, throwable: Throwable?) {
        log(category, tag, message, throwable)
    }

    /** Writes a warning marked with the part of the app it comes from. */
    @JvmStatic
    fun warn(category: LogCategory, tag: String, message: String) {
        log(Log.WARN, tag, "[$category] $message", null)
    }
}
