package app.thread.ui

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Titles each tab with the title at its position. initialGroupId is kept as given. */
class TabTitleStrategy(
    val initialGroupId: Int,
    private val tabTitles: Array<String>,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitles[position]
    }
}
