package streams

import java.io.Closeable
import java.io.IOException
import java.io.InputStream

object StreamUtils {
    /** Reads the whole stream as UTF-8 text; the stream is left open. */
    @JvmStatic
    fun readToString(stream: InputStream): String = stream.bufferedReader(Charsets.UTF_8).readText()

    /** Closes the closeable, ignoring a null one and any IOException. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
