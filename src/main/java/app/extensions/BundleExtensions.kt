package app.extensions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/** The long under key, or null when the bundle has none. */
fun getLongOrNull(bundle: Bundle, key: String): Long? =
    if (bundle.containsKey(key)) bundle.getLong(key) else null

/** The parcelable under key, read with the typed call where the platform has it. */
fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, type: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        bundle.getParcelable(key, type)
    } else {
        @Suppress("DEPRECATION")
        type.cast(bundle.getParcelable(key))
    }
