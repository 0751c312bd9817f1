package app.util

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/** Reads of bundles (the thread screens' intents among them), and the injection of the screens that hold them. */
object BundleExtras {
    @JvmStatic
    fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, type: Class<T>): T? =
        app.extensions.getParcelableCompat(bundle, key, type)

    /** The long under key, or null when the bundle has none. */
    @JvmStatic
    fun getLongOrNull(bundle: Bundle, key: String): Long? = if (bundle.containsKey(key)) bundle.getLong(key) else null

    /** The array of Parcelables under key, null when absent. */
    @JvmStatic
    fun <T : Parcelable> getParcelableArray(bundle: Bundle, key: String, type: Class<T>): Array<Parcelable>? =
        BundleCompat.getParcelableArray(bundle, key, type)

    /** Fills the fragment's injected fields from the injector of its activity or application. */
    @JvmStatic
    fun inject(fragment: Fragment) = AndroidSupportInjection.inject(fragment)
}
