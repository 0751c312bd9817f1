/*
 * Routes the main activity's callbacks to its delegates by kind, so that one class can serve as a
 * LiveData observer or as a plain function. Each branch casts the value to the type its kind
 * expects, so a kind paired with the wrong value throws ClassCastException. Kinds 2 and 5 keep a
 * bottom badge in step with a count. Every kind not matched above, 4 included, fetches the current
 * user if needed.
 */
package app.threaddetail

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.commands.GlobalCommand
import app.inbox.InboxCounts
import com.pelnono.apps.android.presentation.MainActivity
import com.pelnono.presentation.home.BottomItem
import com.seldera.apps.android.R
import main.MainViewModel
import ui.Refreshable

/**
 * The main activity's callbacks, by kind: 0 a bottom item was selected, 1 reselected; 2 the inbox
 * counts changed; 3 a global command came; 4 the activity is back in front; 5 the unread count of
 * the activity feed (the notifications tab) changed.
 */
class ActivityCallback(private val activity: MainActivity, private val kind: Int) : (Any?) -> Unit, Observer<Any?> {

    /**
     * Observer and function calls share one body, so both paths act the same.
     */
    override fun onChanged(value: Any?) {
        invoke(value)
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val item = value as BottomItem
                activity.bottomNavigationFragmentManagerDelegate.selectItem(item)
                // The same item both switches the content and updates the layout's transition.
                activity.mainMotionLayoutDelegate.updateTransition(item)
            }
            1 -> {
                // Only content that implements Refreshable reacts to a reselect; any other
                // fragment, or none, is left as it is.
                val content = activity.supportFragmentManager.findFragmentById(R.id.activity_main_content)
                (content as? Refreshable)?.refresh()
            }
            2 -> {
                val counts = value as InboxCounts
                // The badge sums both counts: 2 user and 1 moderation messages show 3.
                val total = counts.userMessagesCount + counts.moderationMessagesCount
                val navigationView = activity.bottomNavigationViewDelegate.navigationView
                // A total of zero or below removes the badge instead of showing 0.
                if (total > 0) {
                    navigationView.getOrCreateBadge(R.id.bottom_item_inbox).number = total
                } else {
                    navigationView.removeBadge(R.id.bottom_item_inbox)
                }
            }
            5 -> {
                val count = value as Int
                val navigationView = activity.bottomNavigationViewDelegate.navigationView
                if (count > 0) {
                    navigationView.getOrCreateBadge(R.id.bottom_item_notifications).number = count
                } else {
                    navigationView.removeBadge(R.id.bottom_item_notifications)
                }
            }
            // A new handler is built for each command.
            3 -> activity.globalCommandHandlerFactory
                .create(activity, activity, activity.rootView, activity.appInstanceInfoCache)
                .handle(value as GlobalCommand)
            else -> ViewModelProvider(activity, activity.viewModelFactory)[MainViewModel::class.java]
                .fetchCurrentUserIfNeeded()
        }
    }
}
