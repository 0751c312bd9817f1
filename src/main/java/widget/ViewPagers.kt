package widget

import androidx.viewpager2.widget.ViewPager2

/** Keeps the pages beside the shown one created, so swiping to them does not wait for their views. */
fun configurePager(viewPager: ViewPager2) {
    viewPager.offscreenPageLimit = 1
}
