package app.thread

import android.view.View
import app.keyboard.KeyboardUtils
import com.pelnono.apps.android.api.content.RichContentHolder
import com.pelnono.apps.android.app.activity.PostCommentActivity
import com.seldera.apps.android.R

/**
 * The composer's buttons: kind 0, expand, hides the keyboard and opens the full screen editor with
 * the composer's text (its result comes back as request 22136);
 * kind 1, submit, posts the comment through the post-comment loader and locks the composer meanwhile.
 */
class ThreadActivityClickListener(private val activity: AbstractThreadActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                KeyboardUtils.hide(activity.commentInput)
                val text = activity.commentInput.text.toString()
                PostCommentActivity.launchWithHolder(
                    activity, if (text.isBlank()) null else RichContentHolder(-1, null, text),
                    activity.threadId, activity.threadTypeId, -1, -1
                )
            }
            else -> {
                val content = activity.commentInput.text.toString().trim()
                if (content.isEmpty()) return
                activity.isPostingMessage = true
                activity.updateSubmitState()
                activity.startLoader(
                    R.id.loader_post_comment,
                    activity.commentLoaderFactory.args(activity.threadId, content, activity.formId)
                )
            }
        }
    }
}
