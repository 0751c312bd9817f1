/*
 * Switches a fragment between a loading view and a content container, and reconnects its loaders
 * when the fragment is restored. onViewCreated binds contentContainer to the R.id.content view,
 * and showContent, hideContent and onContentReady then flip the visibility of that container and
 * loadingView. createLoader, attachLoader and restartLoader throw for every id until a subclass
 * overrides them for the ids it returns from getLoaderIds.
 */
package app.content.editor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.loader.app.LoaderManager
import app.callbacks.ContentLoaderCallbacks
import app.loader.DataLoader
import com.seldera.apps.android.R

abstract class ContentLoadingFragment : BaseFragment() {

	/**
	 * Container to show when content loaded
	 */
	lateinit var contentContainer: ViewGroup

	/**
	 * Must run before showContent, hideContent or onDestroyView, because reading the lateinit
	 * contentContainer before it is assigned throws.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		contentContainer = view.findViewById(R.id.content)
	}

	@JvmField
	val loaderCallbacks =
		ContentLoaderCallbacks(
			this,
			29
		)

	/**
	 * The empty default makes the restore loop in onActivityCreated run zero times;
	 * onActivityCreated always passes 0 as the argument.
	 */
	open fun getLoaderIds(id: Int): IntArray = IntArray(0)

	open fun onLoadingStarted(id: Int) {}

	open fun showContent() {
		loadingView.visibility = View.GONE
		presenter.refresh()
		contentContainer.visibility = View.VISIBLE
	}

	/** Hides the content and shows the loading view in its place. */
	open fun hideContent() {
		contentContainer.visibility = View.GONE
		loadingView.visibility = View.VISIBLE
	}

	/**
	 * Call this method once the content loaded.
	 * It will hide the loading view and show the content container
	 */
	open fun onContentReady() {
		showContent()
	}

	/**
	 * Default implementation just throws [IllegalArgumentException].
	 */
	open fun restartLoader(
		id: Int,
		oldLoader: DataLoader<*>,
		keepState: Int,
		args: Bundle?
	) {
		throw IllegalArgumentException("Unknown loader id = $id")
	}

	open fun attachLoader(id: Int, loader: DataLoader<*>) {
		throw IllegalArgumentException("Unknown loader id = $id")
	}

	open fun createLoader(id: Int, bundle: Bundle?): DataLoader<*> {
		throw IllegalArgumentException("Unknown loader id = $id")
	}

	override fun onDestroyView() {
		contentContainer.visibility = View.GONE
		super.onDestroyView()
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Reattaching happens only on a restore; on a first creation the bundle is null and no ids
		// are checked.
		if (savedInstanceState != null) {
			val ids = getLoaderIds(0)
			val loaderManager = LoaderManager.getInstance(this)
			for (j in ids.indices) {
				val id = ids[j]
				// Ids with no live loader are skipped. For the rest, initLoader reuses the
				// existing loader and hooks it to loaderCallbacks instead of creating a new one.
				if (loaderManager.getLoader<Any>(id) != null) {
					onLoadingStarted(id)
					loaderManager.initLoader(id, null, loaderCallbacks)
				}
			}
		}
	}
}
