package app.ui

import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

object ViewPagerSetup {

    /**
     * Leaves window insets to the pages: the pager itself handles none, so each page receives
     * them as laid out.
     */
    fun configure(viewPager: ViewPager2) {
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, null)
    }
}
