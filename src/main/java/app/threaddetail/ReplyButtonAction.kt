/*
 * Binds the thread's info as rich text onto the reply button, and enables the button only when
 * comments are enabled in config and the display model is not read-only.
 */
package app.threaddetail

import android.view.View
import android.widget.Button
import com.pelnono.presentation.threaddetail.CommentDisplayModel as ThreadViewModel
import app.bindings.ViewBindings

class ReplyButtonAction(private val button: Button,
                                 private val callbacks: CommentDelegate,
                                 private val threadViewModel: ThreadViewModel
) : (View) -> Unit {

    override fun invoke(p1: View) {
        with(callbacks) {
            ViewBindings.bindRichText(28, imageLoader, null, button, null, threadViewModel.threadInfo())
            button.setEnabled(threadViewModel.config().commentsEnabled && !threadViewModel.isReadOnly())
        }
    }
}
