package app.threaddetail

import android.view.View
import com.pelnono.presentation.threaddetail.ThreadUpdateDisplayModel
import com.pelnono.presentation.threaddetail.ThreadUpdateSummaryDisplayModel

class ThreadClickListener(
    private val owner: ThreadUpdateItem,
    private val viewHolder: ThreadUpdateViewHolder,
    private val clickType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // 0 handles a click on the update itself, any other type a click on the update summary
        when (clickType) {
            // Type 0 reads the data holder from the item view's tag, any other type from
            // updateCountContainer's tag. That tag must be set before a click, or the cast fails.
            0 -> owner.onReplyClick(viewHolder.itemView.tag as ThreadUpdateDisplayModel.DataHolder)
            else -> owner.onLinkClick(viewHolder.updateCountContainer.tag as ThreadUpdateSummaryDisplayModel.DataHolder)
        }
    }
}
