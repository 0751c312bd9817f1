package pager

import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

/** A screen that shows its pages in a ViewPager2. */
interface ViewPagerHost {
    val viewPager: ViewPager2

    /** Refreshes the page on show, for a refresh from the host's menu. */
    object Refresher {
        /**
         * The page is looked up in fragmentManager, where FragmentStateAdapter adds it under the
         * tag "f" followed by its item id; a page that cannot reload is left alone.
         */
        @JvmStatic
        fun refresh(host: ViewPagerHost, fragmentManager: FragmentManager) {
            val pager = host.viewPager
            val itemId = pager.adapter?.getItemId(pager.currentItem) ?: return
            when (val page = fragmentManager.findFragmentByTag("f$itemId")) {
                is app.recycler.Refreshable -> page.onRefresh()
                is ui.Refreshable -> page.refresh()
            }
        }
    }
}
