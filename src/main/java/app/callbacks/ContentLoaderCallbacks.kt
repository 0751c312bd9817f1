package app.callbacks

import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.async.BaseLoader
import app.content.editor.ContentLoadingFragment

/**
 * The loader callbacks of a content screen: the screen creates each loader by id and gets each
 * result back with the loader's status and result bundle. kind names the screen's role (29: a
 * ContentLoadingFragment).
 */
class ContentLoaderCallbacks(val target: Any, val kind: Int) : LoaderManager.LoaderCallbacks<Any> {

    private val fragment get() = target as ContentLoadingFragment

    @Suppress("UNCHECKED_CAST")
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Any> {
        fragment.onLoadingStarted(id)
        return fragment.createLoader(id, args) as Loader<Any>
    }

    override fun onLoadFinished(loader: Loader<Any>, data: Any?) {
        // A loader that is no BaseLoader gives its result code in the result's "arg:status".
        val status = (loader as? BaseLoader)?.status ?: (data as? Bundle)?.getInt("arg:status") ?: 0
        fragment.restartLoader(loader.id, loader, status, data as? Bundle)
    }

    override fun onLoaderReset(loader: Loader<Any>) {
        if (fragment.view != null) fragment.attachLoader(loader.id, loader)
    }
}
