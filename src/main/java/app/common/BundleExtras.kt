/*
 * Static helpers that Java callers reach through JvmStatic: they inject a fragment through
 * Dagger's Android support and read typed Parcelables from bundles through BundleCompat.
 */
package app.common

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/** The form screens' bundle reading and their injection. */
object BundleExtras {

    @JvmStatic
    fun inject(fragment: Fragment) = AndroidSupportInjection.inject(fragment)

    /**
     * A null bundle yields null without any read.
     */
    @JvmStatic
    fun <T : Parcelable> getParcelable(bundle: Bundle?, key: String, type: Class<T>): T? =
        bundle?.let { BundleCompat.getParcelable(it, key, type) }

    @JvmStatic
    fun <T : Parcelable> getParcelableArrayList(bundle: Bundle, key: String, type: Class<T>): ArrayList<T>? =
        BundleCompat.getParcelableArrayList(bundle, key, type)
}
