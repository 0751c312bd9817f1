/*
 * Two callbacks bind one comment reaction into a text view. ReactionClickAction hands TextBinder
 * the reaction's asset together with a CommentReactionAction. That action is built over the same
 * text view, reaction and display model. ReactionClickAction then appends the reaction's detail
 * through the delegate's image loader. CommentReactionAction dims the text view unless its
 * reaction is the one the display model reports as selected, and then writes the reaction's count.
 */
package app.threaddetail

import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import binding.TextBinder
import com.seldera.apps.android.R
import com.pelnono.presentation.threaddetail.CommentDisplayModel as ThreadViewModel
import androidx.core.content.res.ResourcesCompat as ResourceHelper
import compat.TypedValueCache
import text.HtmlNumberAppender
import reaction.ReactionItem

internal class CommentReactionAction(
        private val textView: TextView,
        private val callbacks: CommentDelegate,
        private val holder: CommentViewHolder,
        private val reactionItem: ReactionItem,
        private val threadViewModel: ThreadViewModel
) : (TextView) -> Unit {

    /**
     * Works on the text view given at construction, not on the argument passed in.
     */
    override fun invoke(p1: TextView) {
        val context = holder.itemView.context
        val reaction = reactionItem
        val reactionType = reaction.reaction

        // The selected reaction stays at full opacity, 1f, and any other reaction takes the
        // non-selected opacity dimen.
        val alpha = if (threadViewModel.selectedReaction() == reactionType)
            1f
        else
            with(callbacks) {
                val res = context.resources
                if (Build.VERSION.SDK_INT >= 29) ResourceHelper.getFloat(res, R.dimen.row_comment_non_selected_reaction_opacity)
                else {
                    // Below API 29 the float is read through one TypedValue kept in
                    // TypedValueCache, which is created and stored only when the cache is empty.
                    val cache = TypedValueCache.typedValue
                    var typedValue = cache.get()
                    if (typedValue == null) {
                        typedValue = TypedValue()
                        cache.set(typedValue)
                    }

                    res.getValue(R.dimen.row_comment_non_selected_reaction_opacity, typedValue, true)
                    // 4 is the float value type
                    if (typedValue.type != 4)
                        // A dimen defined as anything but a float fails here instead of yielding a
                        // wrong alpha.
                        throw Resources.NotFoundException("Resource ID #0x" + Integer.toHexString(R.dimen.row_comment_non_selected_reaction_opacity) + " type #0x" + Integer.toHexString(typedValue.type) + " is not valid")

                    typedValue.getFloat()
                }
            }

        textView.setAlpha(alpha)
        TextBinder.bindCount(textView, reaction.count)
    }
}

internal class ReactionClickAction(
        private val textView: TextView,
        private val reactionItem: ReactionItem,
        private val callbacks: CommentDelegate,
        private val holder: CommentViewHolder,
        private val threadViewModel: ThreadViewModel
) : (View) -> Unit {

    override fun invoke(p1: View) {
        TextBinder.bindReaction(
                textView,
                reactionItem.asset,
                0,
                CommentReactionAction(textView, callbacks, holder, reactionItem, threadViewModel),
                2
        )
        HtmlNumberAppender.append(callbacks.imageLoader, textView, reactionItem.detail, null, 4)
    }
}
