package logging

import android.util.Log
import app.logging.Logger

/** Writes a debug line under [tag]. */
fun Logger.debug(tag: String, message: String) {
    log(Log.DEBUG, tag, message, null)
}
