package app.text

import app.logging.Logger
import app.logging.type.LogCategory

/** Log lines made of a text and the number it introduces. */
object LogStrings {
    @JvmStatic
    fun withLong(value: Long, text: String): String = text + value

    @JvmStatic
    fun logWithInt(text: String, value: Int, category: LogCategory, tag: String, throwable: Throwable?) {
        Logger.log(category, tag, text + value, throwable)
    }
}
