package tabs

import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ui.Refreshable

/**
 * Refreshes the page of [viewPager] whose tab in [tabLayout] is selected again. The pages are
 * looked up in [fragmentManager], where FragmentStateAdapter adds them under the tag "f" followed
 * by their item id; pages that are not [Refreshable] are left alone.
 */
fun bindTabLayout(tabLayout: TabLayout, fragmentManager: FragmentManager, viewPager: ViewPager2) {
    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab) = Unit

        override fun onTabReselected(tab: TabLayout.Tab) {
            val itemId = viewPager.adapter?.getItemId(tab.position) ?: return
            (fragmentManager.findFragmentByTag("f$itemId") as? Refreshable)?.refresh()
        }
    })
}
