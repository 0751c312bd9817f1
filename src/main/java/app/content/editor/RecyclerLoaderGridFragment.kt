/*
 * Adds throwing DataLoader hooks and reattachment of surviving loaders to a BaseRecyclerFragment
 * whose adapter is a BaseSuggestionAdapter. createLoader, attachLoader and restartLoader reject
 * every id until a subclass overrides them. When the fragment is restored with a saved bundle,
 * each id from getLoaderIds that still has a loader is passed to initLoader with loaderCallbacks.
 */
package app.content.editor

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.loader.app.LoaderManager
import base.BaseSuggestionAdapter
import app.base.Loader as DataLoader

/**
 * Extends [BaseRecyclerFragment] by re-attaching its loaders after recreation
 */
abstract class RecyclerLoaderGridFragment<RV : RecyclerView, A : BaseSuggestionAdapter> :
	BaseRecyclerFragment<RV, A>() {

	/**
	 * Array of the loader ids
	 */
	override fun getLoaderIds(id: Int): IntArray = IntArray(0)

	override fun restartLoader(
		id: Int,
		oldLoader: DataLoader,
		keepState: Int,
		args: Bundle?
	) {
		// Any id reaching this default is treated as unknown, including ids listed in getLoaderIds
		// that a subclass forgot to handle.
		throw IllegalArgumentException("Unknown loader id = $id")
	}

	override fun attachLoader(id: Int, loader: DataLoader) {
		throw IllegalArgumentException("Unknown loader id = $id")
	}

	override fun createLoader(id: Int, bundle: Bundle?): DataLoader {
		throw IllegalArgumentException("Unknown loader id = $id")
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		if (savedInstanceState != null) {
			val ids = getLoaderIds(0)
			val loaderManager = LoaderManager.getInstance(this)
			for (j in ids.indices) {
				val loaderId = ids[j]
				// Skipping ids without a live loader keeps the restore from creating loaders that
				// were never started before recreation.
				if (loaderManager.getLoader<Any>(loaderId) != null) {
					loaderManager.initLoader(
						loaderId,
						null,
						loaderCallbacks
					)
				}
			}
		}
	}
}
