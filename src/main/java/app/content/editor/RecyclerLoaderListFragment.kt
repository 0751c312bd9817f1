/*
 * Reattaches surviving loaders to a BaseRecyclerFragment whose adapter is any
 * RecyclerView.Adapter, and gives it DataLoader hooks that throw for every id. Subclasses supply
 * ids through getLoaderIds and override the hooks for them. On a restore with a non-null bundle,
 * onActivityCreated calls initLoader with loaderCallbacks only for ids the LoaderManager still
 * holds.
 */
package app.content.editor

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView.Adapter as BaseRecyclerAdapter
import app.base.Loader as DataLoader

abstract class RecyclerLoaderListFragment<RV : RecyclerView, A : BaseRecyclerAdapter<*>> :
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
		// Throws for each id regardless of keepState or args, so restarting a loader needs a
		// subclass override.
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
				// A missing loader means the id was not running before recreation, so it is left
				// unstarted here.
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
