package ext

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Makes a horizontal swipe need a longer drag before the pager takes it, so that vertical
 * scrolling of the pages is not turned into a page change too easily. ViewPager2 offers no
 * setting for this, so the touch slop of its inner RecyclerView is raised.
 */
fun ViewPager2.reduceDragSensitivity() {
    val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as RecyclerView

    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val touchSlop = touchSlopField.get(recyclerView) as Int
    touchSlopField.set(recyclerView, touchSlop * DRAG_SENSITIVITY_FACTOR)
}

private const val DRAG_SENSITIVITY_FACTOR = 4
