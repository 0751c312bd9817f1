package app.threaddetail

import androidx.viewpager2.widget.ViewPager2
import app.ui.ViewPagerSetup

object LazyFactory {

    /**
     * Sets up [viewPager] the way every tabbed screen does.
     */
    fun attach(viewPager: ViewPager2) {
        ViewPagerSetup.configure(viewPager)
    }
}
