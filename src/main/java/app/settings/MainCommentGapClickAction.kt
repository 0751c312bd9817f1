/*
 * Does the same gap-click handling for the comment detail list: it starts loading the gap's
 * comments in the background, unless a gap load is already running.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.logging.type.LogCategory
import app.logging.Logger.log as logMessage
import app.threaddetail.CommentGapViewHolder
import com.pelnono.presentation.threaddetail.CommentDisplayModel
import kotlinx.coroutines.launch

internal class MainCommentGapClickAction(private val fragment: CommentDetailFragment)
    : Function2<CommentDisplayModel.DataHolder.Gap, CommentGapViewHolder, Unit> {

    override fun invoke(dataHolder: CommentDisplayModel.DataHolder.Gap, viewHolder: CommentGapViewHolder) {
        val holderPosition = viewHolder.absoluteAdapterPosition
        // This is the position just after the gap, so a gap at position 2 yields 3.
        val afterInsertPosition = holderPosition + 1

        // This falls back to the gap view's bottom when the row below it has no view laid out.
        val nextViewTop = fragment.layoutManager.findViewByPosition(afterInsertPosition)?.top
            ?: viewHolder.itemView.bottom

        val viewModel = fragment.viewModel
        // Only one gap may be loading at a time.
        if (viewModel.gapJob != null) {
            logMessage(LogCategory.LEGACY_KT, "MainCommentDetailVM", "onGapClicked() already in progress.")
        } else {
            // The load runs on the view model's default dispatcher and stops if the view model is
            // cleared.
            viewModel.viewModelScope.launch(viewModel.dispatchers.default) {
                viewModel.loadGapComments(dataHolder, afterInsertPosition, nextViewTop)
            }
        }
    }
}
