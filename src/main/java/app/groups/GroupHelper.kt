/*
 * Keeps the picked group's id and title, restores them from a saved state bundle, and updates them
 * from the chooser's result Intent. The row view is looked up and given its click listener when
 * the helper is built, so it must be built after the fragment's view exists. An id of -1 is the
 * default when no id was saved or returned, and it counts as no group.
 */
package app.groups

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.messages.SnackbarHelper
import app.settings.BaseThreadFormFragment
import app.ui.delegates.ActionClickListener
import com.seldera.apps.android.R

/**
 * The group of a thread form: its row (thread_group) opens the group chooser (ActionClickListener's
 * kind 10), whose result sets the group; validate puts arg:group_id in the form's arguments, or tells that a group is needed.
 */
class GroupHelper(@JvmField val fragment: BaseThreadFormFragment, @JvmField var groupId: Long) {

    @JvmField var groupTitle: String? = null
    @JvmField var groupTitleView: View? = null

    /**
     * The init block runs before this body, so groupTitleView has already been found when the
     * restored title is shown.
     */
    constructor(fragment: BaseThreadFormFragment, state: Bundle) : this(fragment, state.getLong("arg:group_id", -1L)) {
        groupTitle = state.getString("arg:group_title")
        (groupTitleView as? TextView)?.text = groupTitle
    }

    init {
        groupTitleView = fragment.requireView().findViewById(R.id.thread_group)
        groupTitleView?.setOnClickListener(ActionClickListener(this, 10))
    }

    /**
     * Only a positive id counts as selected; 0 and -1 both mean no group.
     */
    fun isGroupSelected() = groupId > 0L

    fun validate(args: Bundle): Boolean {
        if (!isGroupSelected()) {
            SnackbarHelper.showMessage(fragment.activity, 0, R.string.post_thread_error_group)
            return false
        }
        args.putLong("arg:group_id", groupId)
        return true
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results of other requests, cancelled results and results without data are ignored, and
        // the current group stays.
        if (requestCode != REQUEST_GROUP || resultCode != Activity.RESULT_OK || data == null) return
        groupId = data.getLongExtra(EXTRA_GROUP_ID, -1L)
        groupTitle = data.getStringExtra(EXTRA_GROUP_TITLE)
        (groupTitleView as? TextView)?.text = groupTitle
    }

    companion object {
        const val REQUEST_GROUP = 22147
        const val EXTRA_GROUP_ID = "com.seldera.apps.android.extra:group_id"
        const val EXTRA_GROUP_TITLE = "com.seldera.apps.android.extra:group_title"
    }
}
