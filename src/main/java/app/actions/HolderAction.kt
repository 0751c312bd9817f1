package app.actions

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.threaddetail.CommentDelegate
import app.threaddetail.CommentViewHolder
import com.pelnono.presentation.threaddetail.CommentDisplayModel

/** Binds a view of a comment's row by kind; 9: the author's badge, shown when it has an image. */
internal class HolderAction(
    private val holder: CommentViewHolder,
    private val owner: CommentDelegate,
    private val context: Context,
    private val model: CommentDisplayModel,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            9 -> view.visibility = if ((view as ImageView).drawable != null) View.VISIBLE else View.GONE
        }
    }
}
