package app.viewpager

import androidx.viewpager2.widget.ViewPager2

/**
 * A screen that shows its pages in a [ViewPager2].
 */
interface ViewPagerProvider {
    val viewPager: ViewPager2
}
