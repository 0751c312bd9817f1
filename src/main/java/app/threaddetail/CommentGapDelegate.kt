/*
 * Binds a comment-gap row: a header plus a top and a bottom action, whose containers are shown or
 * hidden from the CommentGapDisplayModel. Each action text carries a CommentGapAction with index 0
 * for the top action or 1 for the bottom one. Click listeners for the two rows are attached once
 * per holder and use the same two indexes.
 */
package app.threaddetail

import android.view.View
import app.adapter.ViewDelegate
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import com.seldera.apps.android.R
import com.pelnono.presentation.threaddetail.CommentGapDisplayModel
import callback.ClickCallback
import callback.CommentHandler
import app.model.DisplayModel
import binding.TextBinder

class CommentGapDelegate(
    val gapHandler: ClickCallback,
    val commentHandler: CommentHandler,
) : ViewDelegate(R.layout.row_comment_gap) {

    override fun wrapViewHolder(view: View): ItemSource = CommentGapViewHolder(view)

    override val viewType: Int = R.id.adapter_delegate_view_type_comment_gap

    override fun bind(holder: ItemSource, model: DisplayModel) {
        holder as CommentGapViewHolder
        model as CommentGapDisplayModel
        // The tag is rewritten on every bind, so a recycled row carries only the current model's
        // tag.
        holder.itemView.tag = model.tag()
        TextBinder.bindText(holder.headerView, model.headerText)
        // The top container shows only for the first gap, while bottom visibility comes from a
        // separate model check, so both, either or neither may be shown.
        holder.topContainer.visibility = if (model.isFirstGap()) View.VISIBLE else View.GONE
        TextBinder.bindText(holder.topAction, model.topText(), action = CommentGapAction(model, 0))
        holder.bottomContainer.visibility = if (model.isBottomVisible()) View.VISIBLE else View.GONE
        TextBinder.bindText(holder.bottomAction, model.bottomText(), action = CommentGapAction(model, 1))
    }

    override fun onViewHolderCreated(holder: ItemSource) {
        holder as CommentGapViewHolder
        // Index 0 goes to the top row and 1 to the bottom row, matching the action indexes used in
        // bind.
        val dataMapper = CommentGapClickListener(this, holder, 0)
        val DisplayActionData = CommentGapClickListener(this, holder, 1)
        holder.topRow.setOnClickListener(dataMapper)
        holder.bottomRow.setOnClickListener(DisplayActionData)
    }
}
