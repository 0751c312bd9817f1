/*
 * Wraps a fragment's LoaderManager so that callers can fetch or start loaders by id. initLoader
 * hands back the loader that already exists under an id rather than making a new one.
 */
package app.bridge

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager

/** The loaders of a screen, where its editor's helpers start theirs. */
class LoaderRegistry private constructor(val loaderManager: LoaderManager) {
    fun getLoader(id: Int) = loaderManager.getLoader<Any>(id)

    fun <D> initLoader(id: Int, args: Bundle?, callbacks: LoaderManager.LoaderCallbacks<D>) = loaderManager.initLoader(id, args, callbacks)

    companion object {
        @JvmStatic
        fun of(fragment: Fragment) = LoaderRegistry(LoaderManager.getInstance(fragment))
    }
}
