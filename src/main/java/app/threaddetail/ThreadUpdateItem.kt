/*
 * Binds a thread update row. bind writes the title, created date and formatted content, shows the
 * update counter only when there is more than one update, and makes the row clickable when the
 * content formatter says so. createViewHolder stores the width that images in the content may
 * take. onViewHolderCreated attaches two ThreadClickListeners, one for the row and one for the
 * counter.
 */
package app.threaddetail

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel
import app.adapter.ViewDelegate
import app.image.ImageLoader as Dispatcher
import app.common.DateFormatter as ViewTypeConfig
import richtext.SmileyManager
import richtext.ContentFormatter
import callback.ClickCallback
import text.HtmlNumberAppender
import binding.TextBinder
import movement.NullMovement as NoOpLinkListener
import com.seldera.apps.android.R
import com.pelnono.presentation.threaddetail.ThreadUpdateDisplayModel

/**
 * Displays a thread update
 */
class ThreadUpdateItem(
    context: Context,
    private val actions: Dispatcher,
    private val profileCache: ViewTypeConfig,
    private val textFormatter: SmileyManager,
    val onReplyClick: ClickCallback,
    val onLinkClick: ClickCallback
) : ViewDelegate(R.layout.row_thread_update_with_counter) {

  /**
   * One builder is reused by every bind rather than one per row.
   */
  private val textBuilder = SpannableStringBuilder()

  /**
   * Subtracted, along with the content view's own margins, from the parent width in
   * createViewHolder.
   */
  private val marginLeft = context.resources.getDimensionPixelSize(R.dimen.thread_detail_update_margin_left)
  private val marginRight = context.resources.getDimensionPixelSize(R.dimen.thread_detail_update_margin_right)



  override fun wrapViewHolder(v: View) = ThreadUpdateViewHolder(v)

  override val viewType: Int
    get() = R.id.view_type_update


  override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
    val vh = viewHolder as ThreadUpdateViewHolder
    val update = displayModel as ThreadUpdateDisplayModel
    val updateData = update.data
    // Set on each bind so a recycled holder never keeps a previous update's tags.
    viewHolder.itemView.tag = updateData.dataHolder
    viewHolder.updateCountContainer.tag = update.counterTag

    val genericTitleView = vh.headerView
    HtmlNumberAppender.append(actions, genericTitleView, update.title, null)

    val createdDateView = vh.createdView
    TextBinder.bindText(createdDateView, profileCache, updateData.createdAt)
    val clickable = ContentFormatter.format(
        vh.contentView,
        textBuilder,
        updateData.content,
        textFormatter,
        NoOpLinkListener
    )

    // For example, a count of 3 shows the divider and a counter reading "3" with the other-updates
    // label; a count of 1 or less hides the divider and the counter.
    val c = update.count
    if (c > 1) {
      vh.dividerView.visibility = View.VISIBLE
      vh.updateCountContainer.visibility = View.VISIBLE
      vh.updateCountView.text = c.toString()
      TextBinder.bindText(vh.otherUpdatesView, update.otherUpdatesLabel)
    } else {
      vh.dividerView.visibility = View.GONE
      vh.updateCountContainer.visibility = View.GONE
    }
    TextBinder.bindText(genericTitleView, update.titleText)

    // Uses the value ContentFormatter.format returned above.
    viewHolder.itemView.isClickable = clickable
  }

  override fun createViewHolder(parent: RecyclerView): RecyclerView.ViewHolder {
    val vh = inflateViewHolder(parent, false) as ThreadUpdateViewHolder
    val lp = vh.contentView.layoutParams as ViewGroup.MarginLayoutParams
    // Example: a parent of 1080 px, content margins of 16 and 16, and item margins of 24 and 24
    // give 1000 px.
    vh.contentView.setTag(R.id.text_view_image_span_width, parent.width - lp.leftMargin - lp.rightMargin - marginLeft - marginRight)
    return vh
  }

  override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
    val vh = viewHolder as ThreadUpdateViewHolder
    // The last argument, 0 for the row and 1 for the counter, tells the two listeners apart.
    vh.itemView.setOnClickListener(ThreadClickListener(this, vh, 0))
    vh.updateCountContainer.setOnClickListener(ThreadClickListener(this, vh, 1))
  }

}
