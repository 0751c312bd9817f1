package dl

import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

/** A screen that shows its pages in a ViewPager2. */
interface ViewPagerHost {
    val viewPager: ViewPager2

    /**
     * Told of the fragment manager that holds the pager's pages; a host that follows its pages
     * overrides it, the others need nothing from it.
     */
    fun bindChildFragmentManager(manager: FragmentManager) {}
}
