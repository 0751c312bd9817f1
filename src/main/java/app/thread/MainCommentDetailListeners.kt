package app.thread

import android.content.Context
import android.view.View
import app.keyboard.KeyboardUtils
import app.loader.CommentSubmissionLoader
import app.mention.MentionListener
import com.pelnono.apps.android.api.content.RichContentHolder
import com.pelnono.apps.android.app.activity.MainCommentDetailActivity
import com.pelnono.apps.android.app.activity.PostCommentActivity
import com.seldera.apps.android.R

/**
 * The taps of a main comment's detail: kind 0, the toolbar, brings the main comment back into view;
 * kind 1, expand, opens the full screen editor with the composer's text (request 22136);
 * kind 2, submit, posts the reply (to the comment that the composer answers, else the main
 * comment) through the post-comment loader and locks the composer meanwhile.
 */
class ClickHandler(private val activity: MainCommentDetailActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.fragment.recyclerView.smoothScrollToPosition(0)
            1 -> {
                KeyboardUtils.hide(activity.commentEditText)
                val text = activity.commentEditText.text.toString()
                PostCommentActivity.launchWithHolder(
                    activity, if (text.isBlank()) null else RichContentHolder(-1, null, text),
                    activity.threadId, activity.threadType.id, activity.commentId, activity.replyTo?.replyToCommentId ?: activity.commentId,
                )
            }
            else -> {
                val content = activity.commentEditText.text.toString().trim()
                if (content.isEmpty()) return
                activity.isSubmitting = true
                activity.updateSubmitButtonState()
                val args = activity.postCommentReplyUseCase.args(activity.threadId, content, activity.formId)
                args.putLong(CommentSubmissionLoader.ARG_REPLY_TO_COMMENT_ID, activity.replyTo?.replyToCommentId ?: activity.commentId)
                activity.startLoader(R.id.loader_post_comment, args)
            }
        }
    }
}

/**
 * What a main comment's detail is told: kinds 0 and 1, the thread's events and state (the detail's
 * own list posts none); kind 2, back, which hides the keyboard and leaves.
 */
class ObserverCallback(private val activity: MainCommentDetailActivity, private val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        if (kind == 2) {
            KeyboardUtils.hide(activity.commentEditText)
            activity.finish()
        }
    }
}

/** The mention editor's host on a main comment's detail. */
class TextEditorListener(override val context: Context) : MentionListener
