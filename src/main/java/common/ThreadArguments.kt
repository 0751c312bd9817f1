package common

import android.os.Bundle

/** The arguments of a thread's form: a bundle room for size values, with id under key. */
object ThreadArguments {
    @JvmStatic
    fun create(size: Int, key: String, id: Long): Bundle = Bundle(size).apply { putLong(key, id) }
}
