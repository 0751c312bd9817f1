package app.content.editor

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.bridge.LoaderManager
import app.dispatch.Dispatcher
import app.adapter.BaseSuggestionAdapter
import app.loader.DataLoader

/**
 * Extends [CursorLoaderRecyclerFragment] by re-attaching its loaders after recreation
 */
abstract class RecyclerLoaderFragment<RV : RecyclerView, A : BaseSuggestionAdapter> :
	CursorLoaderRecyclerFragment<RV, A>() {

	/**
	 * Callbacks passed to initLoader when surviving loaders are re-attached on recreation.
	 */
	val loaderCallbacks = Dispatcher(this, 20)

	/**
	 * Array of the loader ids
	 */
	open fun getLoaderIds(id: Int): IntArray = IntArray(0)

	open fun restartLoader(
		id: Int,
		oldLoader: DataLoader<*>,
		keepState: Int,
		args: Bundle?
	) {
		// Default restartLoader, attachLoader and createLoader throw for every id, so each id in
		// use needs an override.
		throw IllegalArgumentException("Unknown loader id = $id")
	}

	open fun attachLoader(id: Int, loader: DataLoader<*>) {
		throw IllegalArgumentException("Unknown loader id = $id")
	}

	open fun createLoader(id: Int, bundle: Bundle?): DataLoader<*> {
		throw IllegalArgumentException("Unknown loader id = $id")
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		if (savedInstanceState != null) {
			val ids = getLoaderIds(0)
			val loaderManager = LoaderManager.getInstance(this)
			for (j in ids.indices) {
				val loaderId = ids[j]
				// Only loaders that still exist are re-attached; none is created.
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
