package app.bridge

import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager

/** The loaders of a screen, where its editor's helpers start theirs. */
class LoaderRegistry private constructor(val loaderManager: LoaderManager) {
    companion object {
        @JvmStatic
        fun of(fragment: Fragment) = LoaderRegistry(LoaderManager.getInstance(fragment))
    }
}
