/*
 * Discussion thread editor that adds a group choice on top of PostThreadFragment. A GroupHelper
 * holds the chosen group id and title; onActivityCreated creates it from the group argument or
 * rebuilds it from saved state. bindThread fills the helper from the loaded thread row,
 * onActivityResult passes picker results to it, and populateLoaderArgs also requires it to
 * validate. The projection has to include the group id and title columns that bindThread reads.
 */
package app.settings;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldera.apps.android.R;

import app.compose.GroupCallbacks;
import app.groups.GroupHelper;
import app.startup.ThreadUris;
import app.ui.threads.AnalyticsScreen;
import app.util.AnalyticsScreens;

public class DiscussionPostFragment extends PostThreadFragment implements GroupCallbacks {
    public GroupHelper groupHelper;

    @Override
    public final AnalyticsScreen getAnalyticsContext() {
        return AnalyticsScreens.create("screen_name", "discussion_post");
    }

    @Override
    public final void bindThread(Cursor cursor) {
        super.bindThread(cursor);
        // Both columns come from getProjection; getColumnIndex returns -1 for any column missing
        // from it.
        long groupId = cursor.getLong(cursor.getColumnIndex("threads_main_group_id"));
        String groupName = cursor.getString(cursor.getColumnIndex("groups_title"));
        GroupHelper groupHelper = this.groupHelper;
        groupHelper.groupId = groupId;
        groupHelper.groupTitle = groupName;
        ((TextView) groupHelper.groupTitleView).setText(groupName);
    }

    @Override
    public final String[] getProjection() {
        return new String[]{"threads_id", "threads_title", "threads_main_group_id", "groups_title",
                "rich_content_object_id", "rich_content_object_type", "rich_content_content", "rich_content_tags_info"};
    }

    @Override
    public final Uri getContentUri() {
        return ThreadUris.DISCUSSION_THREADS;
    }

    @Override
    public final boolean populateLoaderArgs(Bundle args) {
        // Short-circuit order: groupHelper.validate runs only once the base title and description
        // checks have passed.
        return super.populateLoaderArgs(args)
                && this.groupHelper.validate(args);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A fresh start takes the group from arg:group, or -1 when the key or the arguments are
        // missing; a recreated fragment rebuilds the helper from savedInstanceState instead.
        if (savedInstanceState == null) {
            long groupId = args != null ? args.getLong("arg:group", -1) : -1;
            this.groupHelper = new GroupHelper(this, groupId);
            return;
        }
        this.groupHelper = new GroupHelper(this, savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The group helper sees every result before the base passes it to the smiley holder.
        this.groupHelper.handleResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_discussion_thread, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Drops the helper's reference to the view being destroyed; the helper itself outlives the
        // view and keeps its group id.
        this.groupHelper.groupTitleView = null;
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the selected group id so onActivityCreated can rebuild the helper from this Bundle
        // after recreation.
        outState.putLong("arg:group_id", this.groupHelper.groupId);
        super.onSaveInstanceState(outState);
    }
}
