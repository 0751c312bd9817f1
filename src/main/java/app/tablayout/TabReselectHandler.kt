package app.tablayout

import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import scrolling.ScrollableContainer

/**
 * Scrolls the page of a tab back to its top when that tab is selected again. The pages are the
 * fragments that a FragmentStateAdapter adds to [fragmentManager] under the tag "f" + item id.
 */
class TabReselectHandler(
    private val fragmentManager: FragmentManager,
    private val viewPager: ViewPager2,
    tabLayout: TabLayout,
) : TabLayout.OnTabSelectedListener {

    init {
        tabLayout.addOnTabSelectedListener(this)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {
        val adapter = viewPager.adapter ?: return
        val page = fragmentManager.findFragmentByTag("f" + adapter.getItemId(tab.position))
        (page as? ScrollableContainer)?.scrollToTop()
    }
}
