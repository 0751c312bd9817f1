package app.callbacks

import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.content.editor.ContentLoadingFragment

/**
 * The loader callbacks of a [ContentLoadingFragment]: a new loader signals the loading state, a
 * result (a Bundle whose "arg:status" is the result code) goes to restartLoader, and a reset to
 * attachLoader.
 */
class ContentLoaderCallbacks(private val fragment: ContentLoadingFragment, private val kind: Int) :
    LoaderManager.LoaderCallbacks<Any> {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Any> {
        fragment.onLoadingStarted(id)
        @Suppress("UNCHECKED_CAST")
        return fragment.createLoader(id, args) as Loader<Any>
    }

    override fun onLoadFinished(loader: Loader<Any>, data: Any) {
        val result = data as Bundle
        fragment.restartLoader(loader.id, loader, result.getInt("arg:status"), result)
    }

    override fun onLoaderReset(loader: Loader<Any>) {
        fragment.attachLoader(loader.id, loader)
    }
}
