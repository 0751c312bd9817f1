package app.logging

import android.util.Log

/** Writes the app's log lines to the platform log. */
object Logger {

    @JvmStatic
    fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        Log.println(priority, tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }
}
