/*
 * Holds the poster name and comment count views of a discussion feedback card, on top of the
 * shared thumbnail and title.
 */
package app.thread.adapter

import android.view.View
import android.widget.TextView
import com.seldera.apps.android.R

class FeedbackPreviewHolder(view: View) : ThreadPreviewHolder(view) {

    val posterName: TextView = view.findViewById(R.id.discussion_feedback_preview_poster_name)

    val commentCount: TextView = view.findViewById(R.id.discussion_feedback_preview_comment_count)
}
