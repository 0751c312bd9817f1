/*
 * Starts the main comment detail screen for one comment of a thread. Every argument except
 * context, goToCommentReplyId and reorderToFront goes into the intent as an extra under a fixed
 * key. The reply id and the reorder flag are added only when asked for, and the activity is then
 * started from the given context.
 */
package navigation

import android.content.Context
import android.content.Intent
import com.pelnono.apps.android.app.activity.MainCommentDetailActivity
import com.pelnono.presentation.thread.ThreadType
import com.pelnono.presentation.threaddetail.ReplyTo

/** The thread types' navigator to their screens, as ThreadType.navigator hands it on. */
object ThreadDetailNavigator {

    /** Opens the detail of a main comment with its replies (the extras that MainCommentDetailActivity reads). */
    fun start(
        context: Context, threadId: Long, threadType: ThreadType, commentId: Long, goToCommentReplyId: Long?, replyTo: ReplyTo?,
        extraTrackingInformation: String?, recombeeRecommendationId: String?, canReply: Boolean, showThreadReply: Boolean, reorderToFront: Boolean,
    ) {
        // The cast to Parcelable makes putExtra take its Parcelable overload; a threadType that is
        // not Parcelable throws ClassCastException here.
        val intent = Intent(context, MainCommentDetailActivity::class.java)
            .putExtra("com.seldera.apps.android.extra:thread_id", threadId)
            .putExtra("com.seldera.apps.android.extra:thread_type", threadType as android.os.Parcelable)
            .putExtra("com.seldera.apps.android.extra:comment_id", commentId)
            .putExtra("com.seldera.apps.android.extra:reply_to", replyTo)
            .putExtra("com.seldera.apps.android.extra:extra_tracking_information", extraTrackingInformation)
            .putExtra("com.seldera.apps.android.extra:recombee_recommendation_id", recombeeRecommendationId)
            .putExtra("com.seldera.apps.android.extra:can_reply", canReply)
            .putExtra("com.seldera.apps.android.extra:show_thread_reply", showThreadReply)
        // When null, the intent carries no comment_reply_id key at all.
        if (goToCommentReplyId != null) intent.putExtra("com.seldera.apps.android.extra:comment_reply_id", goToCommentReplyId)
        // With this flag, a MainCommentDetailActivity already in the task is brought forward
        // instead of a new one being stacked on top.
        if (reorderToFront) intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }
}
