package logging

import android.util.Log
import reporting.LogLevel

object Logger {

    /** Writes [message] to the system log under [tag], at the priority of [level]. */
    @JvmStatic
    fun log(level: LogLevel, tag: String, message: String) {
        Log.println(level.priority, tag, message)
    }
}
