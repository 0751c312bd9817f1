package helper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.ui.ViewPagerSetup
import dagger.android.support.AndroidSupportInjection

/** What a pager screen does with its pages: its injection, its pager's setup, its current page. */
object PagerHelper {

    @JvmStatic
    fun inject(fragment: Fragment) = AndroidSupportInjection.inject(fragment)

    @JvmStatic
    fun setup(viewPager: ViewPager2) = ViewPagerSetup.configure(viewPager)

    /**
     * The page on show, looked up in fragmentManager, where FragmentStateAdapter adds it under the
     * tag "f" followed by its item id; null before the pager has an adapter or the page is made.
     */
    @JvmStatic
    fun currentFragment(viewPager: ViewPager2, fragmentManager: FragmentManager): Fragment? {
        val itemId = viewPager.adapter?.getItemId(viewPager.currentItem) ?: return null
        return fragmentManager.findFragmentByTag("f$itemId")
    }
}
