package filters

import com.pelnono.apps.android.app.activity.DiscussionThreadsActivity

/** Shows in the discussions screen the group picked in its group sheet (-1: all groups). */
class GroupFilterAction(private val activity: DiscussionThreadsActivity) {

    fun onGroupPicked(groupId: Long, title: String?) {
        activity.groupId = groupId
        activity.title = title
        activity.discussionsFragment?.updateGroup(groupId, null)
    }
}
