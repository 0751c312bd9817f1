package crash

import android.util.Log

/** Keeps a line for the crash reports; here it goes to the platform log. */
class CrashLogger private constructor() {

    fun log(message: String) {
        Log.w("CrashLogger", message)
    }

    companion object {
        private val instance = CrashLogger()

        @JvmStatic
        fun getInstance(): CrashLogger = instance
    }
}
