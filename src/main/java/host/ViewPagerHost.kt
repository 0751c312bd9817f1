package host

import androidx.viewpager2.widget.ViewPager2

/**
 * A screen whose content is a [ViewPager2], reachable by extensions that act on the pager while
 * the screen's lifecycle allows it.
 */
interface ViewPagerHost {
    fun getViewPager(): ViewPager2
}
