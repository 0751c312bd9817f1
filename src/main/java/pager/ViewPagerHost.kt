package pager

import androidx.viewpager2.widget.ViewPager2

/** A screen that shows its pages in a ViewPager2. */
interface ViewPagerHost {
    val viewPager: ViewPager2
}
