/*
 * Tracks the views laid out in one span of a StaggeredGridLayoutManager and answers edge and
 * visibility questions about them. Coordinates come from an OrientationHelper for the manager's
 * orientation, and the reverse-layout flag picks the scan directions. Edges are cached lazily,
 * with Int.MIN_VALUE meaning unset, until clearCache or calculateCachedEnd resets them.
 */
package app.layout.staggered

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams

class SpanGroup(val layoutManager: StaggeredGridLayoutManager, val spanIndex: Int) {
    val views = ArrayList<View>()
    var cachedStart = Int.MIN_VALUE
    var cachedEnd = Int.MIN_VALUE
    var deletedCount = 0

    /**
     * Reads the last view, so it throws on an empty list; getCachedEndOr checks the size before
     * calling it.
     */
    fun calculateCachedEnd() {
        val view = views[views.size - 1]
        val params = view.layoutParams as LayoutParams
        cachedEnd = with(layoutManager) { s.getDecoratedEnd(view) }
    }

    fun clearCache() {
        views.clear()
        cachedStart = Int.MIN_VALUE
        cachedEnd = Int.MIN_VALUE
        deletedCount = 0
    }

    /**
     * Without reverse layout the scan runs from the last view back to the first; with it, from the
     * first forward. An empty span gives -1.
     */
    val lastVisiblePosition: Int
        get() = if (!with(layoutManager) { x }) {
            findFullyVisibleIndex(views.size - 1, -1)
        } else {
            findFullyVisibleIndex(0, views.size)
        }

    val firstVisiblePosition: Int
        get() = if (!with(layoutManager) { x }) {
            findFullyVisibleIndex(0, views.size)
        } else {
            findFullyVisibleIndex(views.size - 1, -1)
        }

    // Returns the position of the first view between start and end that overlaps
    // the layout bounds without lying fully inside them, or -1.
    fun findFullyVisibleIndex(start: Int, end: Int): Int {
        val layoutManager = layoutManager
        val layoutStart = with(layoutManager) { s.startAfterPadding }
        val layoutEnd = with(layoutManager) { s.endAfterPadding }
        // end is exclusive, so a backward scan passes -1 to stop after index 0.
        val increment = if (end > start) 1 else -1
        var index = start
        while (index != end) {
            val view = views[index]
            val viewStart = with(layoutManager) { s.getDecoratedStart(view) }
            val viewEnd = with(layoutManager) { s.getDecoratedEnd(view) }
            val startLessThanLayoutEnd = viewStart <= layoutEnd
            val endGreaterThanLayoutStart = viewEnd >= layoutStart
            // Bounds are inclusive. Example with bounds 0..1000: a view at 100..300 is fully
            // inside and skipped, a view at 900..1100 overlaps and is returned, and a view at
            // 1100..1300 misses and is skipped.
            if (startLessThanLayoutEnd && endGreaterThanLayoutStart) {
                val fullyVisible = viewStart >= layoutStart && viewEnd <= layoutEnd
                if (!fullyVisible) {
                    return layoutManager.getPosition(view)
                }
            }
            index += increment
        }
        return -1
    }

    /**
     * An empty span returns default without caching it, so a later view still sets the edge.
     */
    fun getCachedEndOr(default: Int): Int {
        if (cachedEnd == Int.MIN_VALUE) {
            return if (views.size == 0) {
                default
            } else {
                calculateCachedEnd()
                cachedEnd
            }
        }
        return cachedEnd
    }

    /**
     * end only picks the direction: -1 scans from the first view forward, and any other value
     * scans from the last view backward. The scan stops at the first view that has reached start
     * in layout order or has nothing focusable, and returns the last view it passed, or null.
     * Example with no reverse layout, positions 3, 4 and 5 all focusable, start 3, backward scan:
     * 5 and 4 pass, 3 stops the scan, and the view at 4 is returned.
     */
    fun findFocusableView(start: Int, end: Int): View? {
        if (end == -1) {
            var viewToReturn: View? = null
            val viewCount = views.size
            for (index in 0 until viewCount) {
                val view = views[index]
                val shouldBreakForward = with(layoutManager) {
                    x && getPosition(view) <= start ||
                            !x && getPosition(view) >= start
                }
                if (shouldBreakForward) {
                    break
                }
                if (!view.hasFocusable()) {
                    break
                }
                viewToReturn = view
            }
            return viewToReturn
        }
        var viewToReturn: View? = null
        for (index in (views.size - 1) downTo 0) {
            val view = views[index]
            val shouldBreakBackward = with(layoutManager) {
                x && getPosition(view) >= start ||
                        !x && getPosition(view) <= start
            }
            if (shouldBreakBackward) {
                break
            }
            if (!view.hasFocusable()) {
                break
            }
            viewToReturn = view
        }
        return viewToReturn
    }

    fun getCachedStartOr(default: Int): Int {
        if (cachedStart == Int.MIN_VALUE) {
            return if (views.size == 0) {
                default
            } else {
                val view = views[0]
                val params = view.layoutParams as LayoutParams
                cachedStart = with(layoutManager) { s.getDecoratedStart(view) }
                cachedStart
            }
        }
        return cachedStart
    }
}

// The layout manager's primary orientation helper and reverse-layout flag, read through its
// public API.
private val StaggeredGridLayoutManager.s: OrientationHelper
    get() = OrientationHelper.createOrientationHelper(this, orientation)

private val StaggeredGridLayoutManager.x: Boolean
    get() = reverseLayout
