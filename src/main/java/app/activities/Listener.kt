package app.activities

import android.view.View
import androidx.core.os.bundleOf
import androidx.loader.app.LoaderManager
import app.callbacks.ListCallbacks
import app.content.editor.BaseRecyclerFragment
import app.feed.adapters.FeedContext
import app.list.holder.TextHolder
import app.thread.AbstractThreadActivity
import com.pelnono.analytics.model.OcularContext
import com.seldera.apps.android.R

/** The screen of an activity feed: it hosts the rows and hears of their taps and of the footer. */
interface Listener : FeedContext, ListCallbacks {

    /** The footer shows: the next page is due. */
    fun onItemBound(view: View, viewHolder: TextHolder)

    /**
     * A row was tapped: an unread activity is marked read (the screen's mark-read loader), and the
     * thread that it points at, if any, opens.
     */
    fun onActivityClicked(activityId: Long, read: Boolean, threadId: Long, threadTypeId: Long) {
        val fragment = this as BaseRecyclerFragment<*, *>
        if (!read) {
            LoaderManager.getInstance(fragment).restartLoader(
                R.id.loader_post_pepper_activity_mark_read, bundleOf("arg:activity_id" to activityId), fragment.loaderCallbacks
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
