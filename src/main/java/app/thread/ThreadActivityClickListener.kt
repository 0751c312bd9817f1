package app.thread

import android.view.View
import app.keyboard.KeyboardUtils
import com.seldera.apps.android.R

/**
 * The composer's buttons: kind 0, expand, hides the keyboard and moves the thread to its comments;
 * kind 1, submit, posts the comment through the post-comment loader and locks the composer meanwhile.
 */
class ThreadActivityClickListener(private val activity: AbstractThreadActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                KeyboardUtils.hide(activity.commentInput)
                activity.threadPresenter?.recyclerView?.let { list -> list.adapter?.let { list.smoothScrollToPosition(maxOf(0, it.itemCount - 1)) } }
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
