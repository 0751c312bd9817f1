package app.tablayout

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import scrolling.ScrollableContainer

/**
 * Scrolls the page of a tab back to its top when that tab is selected again: a page that says how
 * ([ScrollableContainer]), else its first list. The pages are the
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
        if (tab.position !in 0 until adapter.itemCount) return
        val page = fragmentManager.findFragmentByTag("f" + adapter.getItemId(tab.position)) ?: return
        if (page is ScrollableContainer) {
            page.scrollToTop()
        } else {
            findList(page.view)?.smoothScrollToPosition(0)
        }
    }

    private fun findList(view: View?): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                findList(view.getChildAt(index))?.let { return it }
            }
        }
        return null
    }
}
