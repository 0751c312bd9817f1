package app.activities

import android.view.View
import android.content.Intent
import androidx.fragment.app.Fragment
import app.callbacks.ListCallbacks
import app.feed.adapters.FeedContext
import app.list.holder.TextHolder
import app.thread.AbstractThreadActivity
import com.pelnono.analytics.model.OcularContext
import com.pelnono.apps.android.app.service.PostPepperActivityMarkReadService

/** The screen of an activity feed: it hosts the rows and hears of their taps and of the footer. */
interface Listener : FeedContext, ListCallbacks {

    /** The footer shows: the next page is due. */
    fun onItemBound(view: View, viewHolder: TextHolder)

    /**
     * A row was tapped: an unread activity is marked read in the background
     * (PostPepperActivityMarkReadService), and the thread that it points at, if any, opens.
     */
    fun onActivityClicked(activityId: Long, activityTypeId: Long, read: Boolean, threadId: Long, threadTypeId: Long) {
        val fragment = this as Fragment
        if (!read) {
            fragment.requireContext().startService(
                Intent(fragment.requireContext(), PostPepperActivityMarkReadService::class.java)
                    .putExtra("com.seldera.apps.android.extra:activity_id", activityId)
                    .putExtra("com.seldera.apps.android.extra:activity_type_id", activityTypeId)
            )
        }
        if (threadId > 0) {
            fragment.startActivity(
                AbstractThreadActivity.createThreadIntent(
                    fragment.requireContext(), OcularContext(mapOf("screen_name" to "own_user_profile_activities")), false,
                    threadId, threadTypeId, -1, false, null, null, false, null, false
                )
            )
        }
    }
}
