/*
 * Gives a screen the LoaderManager of an owner that must be both a LifecycleOwner and a
 * ViewModelStoreOwner.
 */
package app.loader

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.loader.app.LoaderManager
import javax.inject.Inject

/** The forms' loaders: [of] gives a screen's LoaderManager. */
class LoaderSupport @Inject constructor() {
    companion object {
        /**
         * Lets Java call LoaderSupport.of directly, without going through Companion.
         */
        @JvmStatic
        fun <T> of(owner: T): LoaderManager where T : LifecycleOwner, T : ViewModelStoreOwner = LoaderManager.getInstance(owner)
    }
}
