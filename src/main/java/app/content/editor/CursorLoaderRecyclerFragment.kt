/*
 * Supplies LoaderCallbacks<Cursor> defaults for a recycler fragment whose adapter is a
 * BaseSuggestionAdapter, and every callback throws IllegalArgumentException naming the loader id.
 * A subclass overrides the callbacks for the ids it starts, so an unhandled id fails with an
 * exception rather than being ignored.
 */
package app.content.editor

import android.database.Cursor
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.loader.app.LoaderManager.LoaderCallbacks
import androidx.loader.content.Loader
import base.BaseSuggestionAdapter

/**
 * Extends [BaseRecyclerFragment] so you don't have to implement all methods of [androidx.loader.app.LoaderManager.LoaderCallbacks].
 */
abstract class CursorLoaderRecyclerFragment<RV : RecyclerView, A : BaseSuggestionAdapter> :
	BaseRecyclerFragment<RV, A>(), LoaderCallbacks<Cursor> {

	override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
		throw IllegalArgumentException("Unknown loader id: $id")
	}

	override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
		throw IllegalArgumentException("Unknown loader id: ${loader.id}")
	}

	override fun onLoaderReset(loader: Loader<Cursor>) {
		throw IllegalArgumentException("Unknown loader id: ${loader.id}")
	}
}
