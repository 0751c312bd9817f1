package app.menu

import android.content.Context
import android.view.View
import app.threaddetail.CommentDelegate
import app.threaddetail.CommentViewHolder
import com.pelnono.presentation.threaddetail.CommentDisplayModel

/** Binds a comment's reactions as its row's action: tapped to list who reacted, once someone has. */
internal class CommentActionClick(
    private val model: CommentDisplayModel,
    private val owner: CommentDelegate,
    private val holder: CommentViewHolder,
    private val context: Context,
    private val view: View,
) : (View) -> Unit {
    override fun invoke(target: View) {
        target.isEnabled = model.reactions().any { it.count > 0 }
    }
}
