package app.threaddetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.appearance.AppearanceStyle
import app.appearance.FragmentAppearance
import app.callback.ViewCallback
import app.inbox.InboxCounts
import app.listener.ViewCallbackListener
import app.observer.FunctionObserver
import app.pager.TabConfigurator
import app.pager.TabPagerAdapter
import app.session.SessionManager
import app.settings.AppSettings
import app.tabs.setCounter
import app.tablayout.TabReselectHandler
import app.ui.ViewPagerSetup
import app.viewpager.ViewPagerProvider
import com.seldera.apps.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Shows the inbox pages in a [ViewPager2] with a [TabLayout].
 */
open class InboxFragment : Fragment(R.layout.fragment_inbox_viewpager2), ViewPagerProvider {

    @Inject
    lateinit var appInstanceInfoCache: SessionManager

    var appSettings: AppSettings? = null

    lateinit var pagerAdapter: TabPagerAdapter

    override lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each InboxCounts emission updates the tab counters as InboxCallback kind 0 does: tab 0
        // shows user messages and tab 1 moderation messages.
        appInstanceInfoCache.inboxCounts.observe(
            viewLifecycleOwner,
            FunctionObserver(2) { inboxCounts: InboxCounts ->
                tabLayout.getTabAt(0)?.setCounter(inboxCounts.userMessagesCount)
                tabLayout.getTabAt(1)?.setCounter(inboxCounts.moderationMessagesCount)
            }
        )

        FragmentAppearance.apply(this, AppearanceStyle.DEFAULT)
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabs = resources.getStringArray(R.array.tab_titles_inbox)
        // The tracking extra is null when there are no arguments or no such key.
        pagerAdapter = TabPagerAdapter(1, this, arguments?.getString("arg:extra_tracking_information"))
        viewPager = view.findViewById(R.id.pager)
        viewPager.adapter = pagerAdapter

        ViewPagerSetup.configure(viewPager)

        // Setup tab layout
        tabLayout = view.findViewById(R.id.tab_layout) ?: throw IllegalStateException(
            "No tab_layout found in parent activity!"
        )

        // Runs after the adapter is set on the pager.
        TabLayoutMediator(
            tabLayout, viewPager,
            TabConfigurator(7, tabs)
        ).attach()

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        tabLayout.setTabMode(TabLayout.MODE_AUTO)

        // Gives every tab the layout with a counter.
        (0..tabLayout.tabCount).forEach { index ->

            val tab = tabLayout.getTabAt(index)

            with(tab) {
                if (this != null) {
                    // Inflated against the tab view for layout params but not attached (false),
                    // then set as the tab's custom view, which also updates the tab view.
                    customView = LayoutInflater.from(this.view.context).inflate(
                        R.layout.tab_item_with_counter,
                        this.view,
                        false
                    )
                }
            }
        }

        TabReselectHandler(
            childFragmentManager,
            viewPager,
            tabLayout
        )

        val viewCallback = ViewCallback(this, 4)
        viewLifecycleOwner.lifecycle.addObserver(ViewCallbackListener(this, viewCallback, 4))

        // The requested tab is applied only on first creation and defaults to 0. After a restore,
        // the pager keeps its saved position.
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(
                arguments?.getInt("arg:selected_tab", 0) ?: 0,
                false
            )
        }
    }
}
