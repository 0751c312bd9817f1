package reporting

import android.util.Log

/**
 * Severity of a log message, with the matching android.util.Log priority.
 */
enum class LogLevel(val priority: Int) {
    ERROR(Log.ERROR)
}
