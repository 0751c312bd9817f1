package app.util

import android.os.Bundle
import android.os.Parcelable

/** Reads the extras of the thread screens' intents. */
object BundleExtras {
    @JvmStatic
    fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, type: Class<T>): T? =
        app.extensions.getParcelableCompat(bundle, key, type)

    /** The long under key, or null when the bundle has none. */
    @JvmStatic
    fun getLongOrNull(bundle: Bundle, key: String): Long? = if (bundle.containsKey(key)) bundle.getLong(key) else null
}
