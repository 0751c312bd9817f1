/*
 * Binds a thread description row whose layout id and variant come from the constructor. The
 * variant picks both the holder class and the view type, and the views are themed with
 * Theme_Pepper. createViewHolder stores the title's usable pixel width on the title view. bind
 * then limits the title's lines, builds a new spannable from the model's rich text and HTML, and
 * attaches a TagClickListener and a span movement method to the title.
 */
package app.threaddetail

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.image.ImageLoader as Dispatcher
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import richtext.SmileyManager
import richtext.applyRichText
import smileys.DefaultSmileyManager
import movement.SpanMovement
import movement.TagClickListener
import displaymodel.DescriptionDisplayModel
import callback.ClickCallback
import viewconfig.ViewTypeConfig
import com.seldera.apps.android.R
import theme.ThemedContext
import app.model.DisplayModel

class DescriptionDelegate(
    context: Context,
    imageLoader: Dispatcher,
    richTextHandler: DefaultSmileyManager,
    viewTypeConfig: ViewTypeConfig,
    clickHandler: ClickCallback,
    layoutId: Int,
    val variant: Int
) : ViewDelegate(layoutId) {
    val richTextHandler: SmileyManager = richTextHandler
    val clickHandler = clickHandler
    val guidelineStart = context.resources.getDimensionPixelSize(R.dimen.thread_detail_description_guideline_start_begin)
    val guidelineEnd = context.resources.getDimensionPixelSize(R.dimen.thread_detail_description_guideline_end_end)

    /**
     * Variant 0 selects the deal or voucher holder and view type; any other value selects the
     * discussion or feedback ones.
     */
    override fun wrapViewHolder(view: View): ItemSource = when (variant) {
        0 -> DealDescriptionViewHolder(view)
        else -> DiscussionDescriptionViewHolder(view)
    }

    override val viewType: Int get() = when (variant) {
        0 -> R.id.view_type_description_deal_or_voucher
        else -> R.id.view_type_description_discussion_or_feedback
    }

    override fun createContext(parent: ViewGroup): Context = ThemedContext(parent.context, R.style.Theme_Pepper)

    override fun bind(holder: ItemSource, model: DisplayModel) {
        holder as DiscussionDescriptionViewHolder
        model as DescriptionDisplayModel
        // The line limit is set before the rich text is applied, so it bounds the new content.
        model.maxLines().also { holder.title.maxLines = it }
        holder.itemView.tag = model.tag()
        model.richText().also { richText ->
            val movement = SpanMovement
            // The listener wraps the holder and clickHandler and is stored on the title under
            // rich_content_object_holder, so it travels with that view across binds.
            val tagListener = TagClickListener(holder, clickHandler)
            val html = richText.html
            // A new builder is made on each bind and seeded with the plain text before
            // applyRichText receives it along with the HTML.
            val builder = SpannableStringBuilder()
            builder.append(richText.text)
            holder.title.applyRichText(builder, html, richTextHandler)
            holder.title.setTag(R.id.rich_content_object_holder, tagListener)
            holder.title.movementMethod = movement
        }
    }

    override fun createViewHolder(parent: RecyclerView): ItemSource {
        val holder = inflateViewHolder(parent, false) as DiscussionDescriptionViewHolder
        // Example: a 1080 px list with guidelines of 64 and 64 px leaves 952 px stored as the
        // width for image spans in the title.
        val width = parent.width - guidelineStart - guidelineEnd
        holder.title.setTag(R.id.text_view_image_span_width, width)
        return holder
    }
}
