/*
 * Thread preview holder for a discussion, adding the poster's name and comment count views to the
 * inherited thread image, title and activity lines.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

public final class DiscussionPreviewHolder extends ThreadPreviewHolder {

    public final TextView posterName;
    public final TextView commentCount;

    public DiscussionPreviewHolder(View itemView) {
        super(itemView);
        posterName = (TextView) itemView.findViewById(R.id.pepper_activity_discussion_feedback_preview_poster_name);
        commentCount = (TextView) itemView.findViewById(R.id.pepper_activity_discussion_feedback_preview_comment_count);
    }
}
