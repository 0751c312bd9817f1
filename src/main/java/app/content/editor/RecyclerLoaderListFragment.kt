package app.content.editor

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ObjectAdapter
import app.bridge.LoaderManager
import app.adapter.BaseRecyclerAdapter
import app.loader.DataLoader

abstract class RecyclerLoaderListFragment<RV : RecyclerView, A : BaseRecyclerAdapter> :
	BaseRecyclerFragment<RV, A>() {

	/**
	 * Callbacks passed to initLoader when surviving loaders are re-attached.
	 */
	val loaderCallbacks = ObjectAdapter(this, 24)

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
		// Default restartLoader, attachLoader and createLoader reject every id; override them for
		// each id used.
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
		// Only on recreation, and only for ids whose loader still exists; none is created.
		if (savedInstanceState != null) {
			val ids = getLoaderIds(0)
			val loaderManager = LoaderManager.getInstance(this)
			for (j in ids.indices) {
				val loaderId = ids[j]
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
