/*
 * Handles a tap on a gap row in the thread detail list by starting a background load of the
 * missing comments, or only logging if a gap load is already running.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.logging.type.LogCategory
import app.logging.Logger.log as logMessage
import app.threaddetail.CommentGapViewHolder
import com.pelnono.presentation.threaddetail.CommentDisplayModel
import kotlinx.coroutines.launch

internal class GapClickAction(private val fragment: ThreadDetailFragment) :
    Function2<CommentDisplayModel.DataHolder.Gap, CommentGapViewHolder, Unit> {

    override fun invoke(dataHolder: CommentDisplayModel.DataHolder.Gap, viewHolder: CommentGapViewHolder) {
        val holderPosition = viewHolder.absoluteAdapterPosition
        // Loaded comments go just below the gap, so a gap at adapter position 4 gives 5.
        val afterInsertPosition = holderPosition + 1

        // If that row is not laid out, the gap view's own bottom edge is used as the pixel offset.
        val nextViewTop = fragment.layoutManager.findViewByPosition(afterInsertPosition)?.top
            ?: viewHolder.itemView.bottom

        val viewModel = fragment.viewModel
        // Only one gap may be loading at a time.
        if (viewModel.gapJob != null) {
            logMessage(LogCategory.LEGACY_KT, "ThreadDetailViewModel", "onGapClicked() already in progress.")
        } else {
            // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
            viewModel.viewModelScope.launch(viewModel.dispatchers.default) {
                viewModel.loadGapComments(dataHolder, afterInsertPosition, nextViewTop)
            }
        }
    }
}
