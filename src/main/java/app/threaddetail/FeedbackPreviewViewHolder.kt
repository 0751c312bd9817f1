/*
 * Adds the poster-name and comment-count views of a discussion feedback row to the shared image
 * and title lookups; FeedbackThreadSuggestionDelegate fills them.
 */
package app.threaddetail

import android.view.View
import android.widget.TextView
import com.seldera.apps.android.R

class FeedbackPreviewViewHolder(view: View) : ThreadPreviewViewHolder(view) {
    val posterNameView: TextView = view.findViewById(R.id.pepper_activity_discussion_feedback_preview_poster_name)
    val commentCountView: TextView = view.findViewById(R.id.pepper_activity_discussion_feedback_preview_comment_count)
}
