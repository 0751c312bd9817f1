/*
 * Wraps a RecyclerView with a vertical LinearLayoutManager so a screen can ask whether the list is
 * at its top, scroll back to the top, and keep its scroll position across recreation.
 * onViewCreated must run first, because it assigns the lateinit recyclerView and layoutManager
 * that every other method reads. saveState writes two Bundle keys, and onViewCreated reads them
 * back into savedPosition and savedOffset. restoreScrollPosition applies that pending pair once
 * the adapter has enough items, then clears it so it is applied only once.
 */
package com.pelnono.androidcommontools

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R
import scrolling.ScrollableContainer

class RecyclerViewContainerDelegate(
    private val context: Context,
    private val hasFixedSize: Boolean,
    private val threshold: Int
) : ScrollableContainer {

	private lateinit var recyclerView: RecyclerView

	private lateinit var layoutManager: LinearLayoutManager

	/**
	 * Pixel offset that restoreScrollPosition will apply together with savedPosition.
	 */
	private var savedOffset = 0

	/**
	 * Pending position to restore; -1 equals RecyclerView.NO_POSITION and means there is nothing
	 * to restore.
	 */
	private var savedPosition = -1

	/**
	 * Is true only when item 0 is both the first visible item and fully visible, so a first item
	 * partly scrolled off counts as not at top, unlike isFirstItemVisible.
	 */
	override fun isAtTop(): Boolean {
		return layoutManager.findFirstVisibleItemPosition() == 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0
	}

	fun getLayoutManager() = layoutManager

	fun getRecyclerView() = recyclerView

	fun saveState(outState: Bundle) {
		val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
		// The layout manager reports -1 when no item is laid out, and then nothing is written, so
		// a later restore finds no saved position.
		if (firstVisibleItemPosition != -1) {
			outState.putInt("state:saved_position", firstVisibleItemPosition)
			val view = layoutManager.findViewByPosition(firstVisibleItemPosition)
			// The offset is taken from the bottom padding edge when reverseLayout is set, and from the top
			// padding edge otherwise. A missing view counts as edge 0. Example: view top 30 within
			// the list and padding 10 give 20.
			val verticalOffset = if (layoutManager.reverseLayout) {
				val bottomEdge = view?.bottom ?: 0
				recyclerView.height - recyclerView.paddingBottom - bottomEdge
			} else {
				val topEdge = view?.top ?: 0
				topEdge - recyclerView.paddingTop
			}
			outState.putInt("state:saved_position_offset", verticalOffset)
		}
	}

	fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		recyclerView = view.findViewById(R.id.recycler_view)
		// Predictive item animations are turned off, and smooth scrolling uses SNAP_TO_START so
		// the target item ends aligned to the top edge rather than just scrolled into view.
		layoutManager = object : LinearLayoutManager(context, VERTICAL, false) {

			override fun supportsPredictiveItemAnimations(): Boolean {
				return false
			}

			override fun smoothScrollToPosition(
				recyclerView: RecyclerView,
				state: RecyclerView.State,
				position: Int
			) {
				val linearSmoothScroller = object : LinearSmoothScroller(context) {
					override fun getVerticalSnapPreference(): Int = SNAP_TO_START
				}
				linearSmoothScroller.setTargetPosition(position)
				startSmoothScroll(linearSmoothScroller)
			}
		}
		recyclerView.layoutManager = layoutManager
		recyclerView.setHasFixedSize(hasFixedSize)

		// On a first creation the fields keep their initial values, so no restore happens.
		if (savedInstanceState != null) {
			savedPosition =
				savedInstanceState.getInt("state:saved_position", RecyclerView.NO_POSITION)
			savedOffset = savedInstanceState.getInt("state:saved_position_offset", 0)
		}
	}

	/**
	 * Must be called after the adapter holds data. If the adapter is null or empty, or the saved
	 * position is past the item count, the pending values are kept for a later call. Example:
	 * position 12 with 10 items does nothing; after 20 items load, a second call scrolls to 12 and
	 * clears the state.
	 */
	fun restoreScrollPosition() {
		val adapter = recyclerView.adapter
		if (adapter != null && adapter.itemCount > 0) {
			if (savedPosition != RecyclerView.NO_POSITION) {
				if (savedPosition < adapter.itemCount) {
					// Places the item's start edge offset pixels from the padding edge, the same
					// reference saveState measured against.
					layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset)
					savedPosition = RecyclerView.NO_POSITION
					savedOffset = 0
				}
			}
		}
	}


	private val scrollToTopAction = ScrollToTopAction()

	override fun isFirstItemVisible() = layoutManager.findFirstVisibleItemPosition() == 0

	override fun scrollToTop() {
		// Values beyond 10 in either direction call scrollToPosition before smoothScrollToPosition(0). Within that range, it runs
		// alone.
		if (layoutManager.findFirstVisibleItemPosition() > 10) {
			layoutManager.scrollToPosition(10)
		} else if (layoutManager.findFirstCompletelyVisibleItemPosition() < -10) {
			layoutManager.scrollToPosition(-10)
		}
		// Goes through the overridden smoothScrollToPosition, so item 0 ends snapped to the top.
		recyclerView.smoothScrollToPosition(0)
	}

	private inner class ScrollToTopAction : Function0<Unit> {
		override fun invoke() {
			if (isFirstItemVisible()) {
				layoutManager.scrollToPosition(0)
			}
		}
	}
}
