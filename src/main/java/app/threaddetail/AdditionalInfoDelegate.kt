/*
 * Binds one additional-info row of the thread detail list from an AdditionalInfoDisplayModel:
 * images, text, two badges, a rich-text body, a link, an action button and a trailing icon.
 * createViewHolder first stores the body's usable pixel width on the body view, and bind then
 * fills the row. In bind, the model's ignored flag decides how the body is rendered, whether the
 * badges show and, with the model's reply, comment, details and extra-count values, whether the
 * whole row is clickable. onViewHolderCreated runs once per holder and attaches
 * AdditionalInfoClickListener instances that receive this delegate, the holder and an index.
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
import richtext.applyRichTextWithSmileys
import smileys.DefaultSmileyManager
import displaymodel.AdditionalInfoDisplayModel
import movement.NullMovement
import callback.ClickCallback
import callback.ClickCallback as ThreadClickCallback
import app.common.DateFormatter as ViewTypeConfig
import com.seldera.apps.android.R
import theme.ThemedContext
import app.model.DisplayModel
import binding.TextBinder
import textappend.append
import images.forView
import styling.TextStyler
import actions.IndexedAction

class AdditionalInfoDelegate(
    context: Context,
    val imageLoader: Dispatcher,
    val linkHandler: ViewTypeConfig,
    richTextHandler: DefaultSmileyManager,
    primaryActionHandler: ThreadClickCallback,
    secondaryActionHandler: ThreadClickCallback,
    tertiaryActionHandler: ThreadClickCallback,
    quaternaryActionHandler: ThreadClickCallback,
) : ViewDelegate(R.layout.row_additional_info) {
    /**
     * Kept as SmileyManager, the type bind hands to applyRichTextWithSmileys; the four handlers
     * below are the constructor callbacks exposed as properties.
     */
    val richTextHandler: SmileyManager = richTextHandler
    val primaryActionHandler: ClickCallback = primaryActionHandler
    val secondaryActionHandler: ClickCallback = secondaryActionHandler
    val tertiaryActionHandler: ClickCallback = tertiaryActionHandler
    val quaternaryActionHandler: ClickCallback = quaternaryActionHandler
    /**
     * One builder is owned by the delegate and passed to applyRichTextWithSmileys on every
     * non-ignored bind, so all rows bound by this delegate share the same instance.
     */
    val spannableBuilder = SpannableStringBuilder()
    /**
     * Both insets are read once, in pixels, from the context given to the constructor;
     * createViewHolder subtracts them from the list width.
     */
    val guidelineStart = context.resources.getDimensionPixelSize(R.dimen.row_additional_info_guideline_start)
    val guidelineEnd = context.resources.getDimensionPixelSize(R.dimen.row_additional_info_guideline_end)

    override fun wrapViewHolder(view: View): ItemSource = AdditionalInfoViewHolder(view)

    override val viewType: Int get() = R.id.adapter_delegate_view_type_additional_info

    override fun createContext(parent: ViewGroup): Context = ThemedContext(parent.context, R.style.Theme_Pepper)

    override fun bind(holder: ItemSource, model: DisplayModel) {
        // These are unchecked casts: the adapter must route only this delegate's holders and
        // AdditionalInfoDisplayModel items here, or a ClassCastException is thrown.
        holder as AdditionalInfoViewHolder
        model as AdditionalInfoDisplayModel
        // The tag is replaced on every bind, so a recycled row never keeps the previous item's
        // data holder.
        holder.itemView.tag = model.dataHolder
        imageLoader.loadImage(holder.content, model.contentImage)
        val icon = holder.icon
        // The icon is cleared before the new load, which matters for recycled rows that still show
        // the previous item's icon.
        icon.forView().clear()
        imageLoader.loadImage(icon, model.iconImage)
        TextBinder.bindText(holder.text, model.text)
        imageLoader.append(holder.text, null, model.textSpan)
        // Both badges follow the same rule: hidden for ignored items and visible for all others.
        holder.infoBadge.visibility = if (model.dataHolder.isIgnored) View.GONE else View.VISIBLE
        holder.privacyBadge.visibility = if (model.dataHolder.isIgnored) View.GONE else View.VISIBLE
        // Ignored rows always count as having a clickable main section; for other rows the value
        // is whatever applyRichTextWithSmileys returns.
        var hasClickableMainSection = false
        if (model.dataHolder.isIgnored) {
            TextStyler.applyStyle(28, imageLoader, null, holder.body, null, model.spanStyle)
            holder.body.setTextAppearance(R.style.Widget_Ignored_TextAppearance)
            hasClickableMainSection = true
        } else {
            imageLoader.append(holder.body)
            holder.body.setTextAppearance(R.style.TextAppearance_AppCompat_Body1)
            hasClickableMainSection = holder.body.applyRichTextWithSmileys(
                spannableBuilder,
                model.htmlSource,
                richTextHandler,
                NullMovement
            )
        }
        TextBinder.bindText(holder.link, model.actionText, action = IndexedAction(23, model, this))
        imageLoader.append(holder.actionButton, model.actionErrors)
        TextBinder.bindText(holder.actionButton, model.actionButtonText)
        TextBinder.bindLabel(holder.actionButton, model.actionLabel)
        val canReply = model.dataHolder.canReply
        val canComment = model.dataHolder.canComment
        // Example: an ignored item with extraCount 2 and no details, comment or reply becomes
        // clickable; a non-ignored item whose rich text returned false is never clickable,
        // whatever its flags.
        holder.itemView.isClickable = if (hasClickableMainSection)
            model.dataHolder.hasDetails || canComment || canReply || model.extraCount > 0
        else
            false
        TextBinder.bindText(holder.title, linkHandler, model.titleStyle)
        // The button is enabled whenever comment or reply is allowed, independent of the row's own
        // clickability.
        holder.actionButton.isEnabled = canComment || canReply
        imageLoader.loadImage(holder.trailingIcon, model.trailingIcon)
    }

    override fun createViewHolder(parent: RecyclerView): ItemSource {
        val holder = inflateViewHolder(parent, false) as AdditionalInfoViewHolder
        // Example: a list 1080 px wide with insets of 48 and 32 px gives 1000 px stored for image
        // spans in the body.
        val width = parent.width - guidelineStart - guidelineEnd
        holder.body.setTag(R.id.text_view_image_span_width, width)
        return holder
    }

    override fun onViewHolderCreated(holder: ItemSource) {
        holder as AdditionalInfoViewHolder
        // Each listener gets the same delegate and holder; only the index from 0 to 4 tells them
        // apart.
        val dataMapper = AdditionalInfoClickListener(this, holder, 0)
        val dataMapperPrimary = AdditionalInfoClickListener(this, holder, 1)
        val dataMapperSecondary = AdditionalInfoClickListener(this, holder, 2)
        val dataMapperTertiary = AdditionalInfoClickListener(this, holder, 3)
        val builder = AdditionalInfoClickListener(this, holder, 4)
        holder.content.setOnClickListener(dataMapper)
        holder.link.setOnClickListener(dataMapperPrimary)
        holder.trailingIcon.setOnClickListener(dataMapperSecondary)
        holder.actionButton.setOnClickListener(dataMapperTertiary)
        // The content view ends up with the last listener set on it.
        holder.content.setOnClickListener(builder)
    }
}
