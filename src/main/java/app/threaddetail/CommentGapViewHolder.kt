package app.threaddetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnono.presentation.threaddetail.CommentGapDisplayModel
import com.seldera.apps.android.R

/** A comment gap row: its header and its top and bottom ends, each a row holding its action's text. */
class CommentGapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headerView: TextView = itemView.findViewById(R.id.comment_gap_header)
    val topContainer: View = itemView.findViewById(R.id.comment_gap_top)
    val topRow: View = itemView.findViewById(R.id.comment_gap_top_row)
    val topAction: TextView = itemView.findViewById(R.id.comment_gap_action)
    val bottomContainer: View = itemView.findViewById(R.id.comment_gap_bottom)
    val bottomRow: View = itemView.findViewById(R.id.comment_gap_bottom_row)
    val bottomAction: TextView = itemView.findViewById(R.id.comment_gap_bottom_action)
}

/** Which end (0 top, 1 bottom) of which gap a text stands for. */
class CommentGapAction(val model: CommentGapDisplayModel, val end: Int)

/** A tap on a gap's end: the top one hands the holder (its row's tag the gap) to the gap handler, the bottom one brings the gap's row into view. */
class CommentGapClickListener(
    private val delegate: CommentGapDelegate,
    private val holder: CommentGapViewHolder,
    private val end: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (end == 0) {
            delegate.gapHandler(holder)
        } else {
            delegate.commentHandler.scrollTo(holder.bindingAdapterPosition)
        }
    }
}
