package util

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

fun Fragment.inject() = injectThis()

/** The long under key, or null when the bundle has none. */
fun Bundle.optLong(key: String): Long? = if (containsKey(key)) getLong(key) else null

fun Bundle.optBoolean(key: String): Boolean? = if (containsKey(key)) getBoolean(key) else null

fun <T : Parcelable> Bundle.optParcelable(key: String, type: Class<T>): T? = app.extensions.getParcelableCompat(this, key, type)
