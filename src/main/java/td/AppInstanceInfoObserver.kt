package td

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.inbox.InboxCounts
import app.tabs.setCounter
import com.google.android.material.tabs.TabLayout
import com.seldera.apps.android.R

/**
 * Shows the unread counts of the inbox on the tabs of [fragment]: the user messages on the first
 * tab, the moderation messages on the second.
 */
class AppInstanceInfoObserver(private val fragment: Fragment) : Observer<InboxCounts> {

    override fun onChanged(value: InboxCounts) {
        val tabLayout = fragment.view?.findViewById<TabLayout>(R.id.tab_layout) ?: return
        tabLayout.getTabAt(0)?.setCounter(value.userMessagesCount)
        tabLayout.getTabAt(1)?.setCounter(value.moderationMessagesCount)
    }
}
