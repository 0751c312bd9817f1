/*
 * Shows a user profile as tabbed pages. onViewCreated builds a ProfilePagerAdapter for the user id
 * taken from the arguments, attaches it to the ViewPager2, links the TabLayout using titles from a
 * string array, and hooks up TabSelectionSync. onAttach injects dependencies before calling super,
 * and onCreateView inflates with an inflater themed with Theme_Pepper.
 */
package app.threaddetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.fragment.app.viewModels
import viewmodel.BadgeViewModel
import pager.ViewPagerHost
import app.tablayout.TabReselectHandler as TabSelectionSync
import com.google.android.material.tabs.TabLayoutMediator as TabMediator
import app.pager.TabConfigurator as TabTitleConfigurator
import theme.ThemedContext
import dagger.android.support.AndroidSupportInjection as Injection
import app.ui.ViewPagerSetup
import com.seldera.apps.android.R
import com.google.android.material.tabs.TabLayout

class UserProfileFragment2 : Fragment(R.layout.fragment_viewpager2_tablayout_light), ViewPagerHost {

    override lateinit var viewPager: ViewPager2
    lateinit var pagerAdapter: ProfilePagerAdapter
    lateinit var viewModelStoreOwner: androidx.lifecycle.ViewModelProvider.Factory
    /**
     * viewModels calls this lambda lazily, so viewModelStoreOwner must be assigned before
     * viewModel is first read.
     */
    val viewModel: BadgeViewModel by viewModels { viewModelStoreOwner }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val userId = arguments?.getLong("arg:user_id")
        // getLong returns 0 when the key is absent, so this throws only when the arguments bundle
        // itself is missing.
        val longValue = userId!!
        val tabTitles = resources.getStringArray(R.array.tab_titles_user_profile)
        pagerAdapter = ProfilePagerAdapter(this, longValue, arguments?.getString("arg:extra_tracking_information"), 1)
        viewPager = view.findViewById(R.id.pager)
        viewPager.adapter = pagerAdapter
        ViewPagerSetup.configure(viewPager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
            ?: throw IllegalStateException("No TabLayout with ID `tab_layout` found !")
        TabMediator(tabLayout, viewPager, TabTitleConfigurator(8, tabTitles)).attach()

        TabSelectionSync(childFragmentManager, viewPager, tabLayout)

        // The tab from arg:selected_tab (default 0) is applied only on first creation, so a
        // recreated fragment does not override the restored page. Passing false skips the scroll
        // animation.
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(arguments?.getInt("arg:selected_tab", 0) ?: 0, false)
        }
    }

    override fun onAttach(context: Context) {
        Injection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(
            inflater.cloneInContext(ThemedContext(inflater.context, R.style.Theme_Pepper)),
            container,
            savedInstanceState
        )
    }
}
