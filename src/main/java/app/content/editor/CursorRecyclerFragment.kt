/*
 * Gives a RecyclerView fragment default LoaderCallbacks<Cursor> and loader hooks that all throw
 * IllegalArgumentException with the offending id, and reattaches loaders when the fragment is
 * restored. A subclass lists its ids in getLoaderIds and overrides the callbacks and hooks for
 * those ids. onActivityCreated, only when savedInstanceState is non-null, walks those ids and
 * calls initLoader with loaderCallbacks for each one the LoaderManager still holds.
 */
package app.content.editor

import android.database.Cursor
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.loader.app.LoaderManager
import androidx.loader.app.LoaderManager.LoaderCallbacks
import androidx.loader.content.Loader
import app.base.Loader as DataLoader

/**
 * Extends [BaseRecyclerFragment] so you don't have to implement all methods of [androidx.loader.app.LoaderManager.LoaderCallbacks].
 *
 * You only need to provide the loader ids in [getLoaderIds].
 */
abstract class CursorRecyclerFragment<RV : RecyclerView, A : RecyclerView.Adapter<*>> :
	BaseRecyclerFragment<RV, A>(), LoaderCallbacks<Cursor> {

	/**
	 * Array of the loader ids
	 */
	override fun getLoaderIds(id: Int): IntArray = IntArray(0)

	override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
		throw IllegalArgumentException("Unknown loader id: $id")
	}

	override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
		throw IllegalArgumentException("Unknown loader id: ${loader.id}")
	}

	override fun onLoaderReset(loader: Loader<Cursor>) {
		throw IllegalArgumentException("Unknown loader id: ${loader.id}")
	}

	/**
	 * Default implementation just throws [IllegalArgumentException].
	 */
	override fun restartLoader(
		id: Int,
		oldLoader: DataLoader,
		keepState: Int,
		args: Bundle?
	) {
		// keepState, oldLoader and args are never read, and the throw happens for every id, so a
		// subclass that restarts loaders must override this.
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
		// Unlike ContentLoadingFragment, no onLoadingStarted call precedes each reattach here.
		if (savedInstanceState != null) {
			val ids = getLoaderIds(0)
			val loaderManager = LoaderManager.getInstance(this)
			for (j in ids.indices) {
				val loaderId = ids[j]
				// Checking getLoader first limits initLoader to reconnecting surviving loaders, so
				// ids that were never started are not created during a restore.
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
