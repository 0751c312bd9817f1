/*
 * Serves six kinds of list rows from one adapter delegate class. Each public constructor fixes a
 * private type code and its layout. Every override then branches on that code: getViewType returns
 * the adapter's view type id, wrapViewHolder builds the holder, getInflationContext picks the
 * theme, onViewHolderCreated attaches click listeners, and bind fills the holder from a
 * DisplayModel. The static type of the listener chooses the constructor. For ThreadDetailCallback,
 * the extra Byte or Char argument alone decides the row type. Holders and models are cast without
 * checks, so a delegate must only receive holders and items of its own row type, or bind throws
 * ClassCastException.
 */
package app.groups

import actions.BannerTagAction
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.adapter.ViewDelegate
import app.dispatch.Dispatcher
import app.layout.staggered.ViewHolder
import app.threaddetail.DescriptionPlaceholderViewHolder
import app.threaddetail.KeywordSuggestionsViewHolder
import app.threaddetail.SubscribedKeywordViewHolder
import app.threaddetail.UserTypeBannerViewHolder
import app.ui.threads.ItemClickListener
import banners.HeaderBannerTagModel
import banners.HeaderBannerTagViewHolder
import callbacks.ClickCallback
import com.seldera.apps.android.R
import common.ItemClickCallback
import display.DisplayModel
import handlers.KeywordSuggestionCallback
import handlers.ThreadDetailCallback
import imagebinding.loadCompoundImage
import listeners.HolderClickListener
import pickers.GroupPickCallback
import states.DescriptionPlaceholderState
import states.KeywordSuggestionsState
import states.SubscribedKeywordState
import states.UserTypeBannerState
import textbinding.applyTextStyle
import textbinding.bindText
import theming.ThemedContext

// One delegate class serving several row types, selected by [type]
class MultiTypeAdapterDelegate private constructor(
    val dispatcher: Dispatcher,
    val listener: ClickCallback,
    val type: Int,
    layout: Int
) : ViewDelegate(layout) {

    /**
     * Selectable group rows use item_selectable_group. The GroupPickCallback is kept only as the
     * general ClickCallback listener.
     */
    constructor(dispatcher: Dispatcher, listener: GroupPickCallback) : this(
        dispatcher,
        listener,
        TYPE_GROUP_SELECTABLE,
        R.layout.item_selectable_group
    )

    constructor(dispatcher: Dispatcher, listener: ItemClickCallback) : this(
        dispatcher,
        listener,
        TYPE_HEADER_BANNER_TAG,
        R.layout.item_header_banner_tag
    )

    /**
     * A ThreadDetailCallback with no extra argument gives a description placeholder row. The Byte
     * and Char overloads below give other row types.
     */
    constructor(dispatcher: Dispatcher, listener: ThreadDetailCallback) : this(
        dispatcher,
        listener,
        TYPE_DESCRIPTION_PLACEHOLDER,
        R.layout.row_thread_description_placeholder
    )

    constructor(dispatcher: Dispatcher, listener: KeywordSuggestionCallback) : this(
        dispatcher,
        listener,
        TYPE_KEYWORD_SUGGESTIONS,
        R.layout.item_keyword_tag
    )

    /**
     * The Byte argument only makes this overload's signature different. Any value produces a
     * subscribed keyword row.
     */
    constructor(dispatcher: Dispatcher, listener: ThreadDetailCallback, marker: Byte) : this(
        dispatcher,
        listener,
        TYPE_SUBSCRIBED_KEYWORD,
        R.layout.item_keyword_tag_subscribed
    )

    /**
     * The Char argument only selects this overload. Any value produces a user type banner row.
     */
    constructor(dispatcher: Dispatcher, listener: ThreadDetailCallback, marker: Char) : this(
        dispatcher,
        listener,
        TYPE_USER_TYPE_BANNER,
        R.layout.row_thread_user_type_banner
    )

    /**
     * Any code other than 0 to 4 falls through to the banner view type. Only the constructors set
     * type, so in practice that is type 5.
     */
    override fun getViewType(): Int {
        return when (type) {
            TYPE_GROUP_SELECTABLE -> R.id.adapter_delegate_view_type_selectable_group
            TYPE_HEADER_BANNER_TAG -> R.id.adapter_delegate_view_type_header_banner_tag
            TYPE_DESCRIPTION_PLACEHOLDER -> R.id.view_type_description_placeholder
            TYPE_KEYWORD_SUGGESTIONS -> R.id.view_type_thread_keyword_suggestions
            TYPE_SUBSCRIBED_KEYWORD -> R.id.view_type_subscribed_keyword
            else -> R.id.view_type_user_type_banner
        }
    }

    override fun wrapViewHolder(view: View): ViewHolder {
        return when (type) {
            TYPE_GROUP_SELECTABLE -> GroupPickedViewHolder(view)
            TYPE_HEADER_BANNER_TAG -> HeaderBannerTagViewHolder(view)
            TYPE_DESCRIPTION_PLACEHOLDER -> DescriptionPlaceholderViewHolder(view)
            // Keyword suggestion rows drop the container's left and right margins. The cast
            // requires MarginLayoutParams and throws otherwise. Assigning the params back makes
            // the view lay out again with the new margins.
            TYPE_KEYWORD_SUGGESTIONS -> {
                val viewHolder = KeywordSuggestionsViewHolder(view)
                val container = viewHolder.container
                val params = container.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = 0
                params.rightMargin = 0
                container.layoutParams = params
                viewHolder
            }
            // Subscribed keyword rows get the same margin reset as keyword suggestions.
            TYPE_SUBSCRIBED_KEYWORD -> {
                val viewHolder = SubscribedKeywordViewHolder(view)
                val container = viewHolder.container
                val params = container.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = 0
                params.rightMargin = 0
                container.layoutParams = params
                viewHolder
            }
            else -> UserTypeBannerViewHolder(view)
        }
    }

    /**
     * The description placeholder and both keyword rows inflate inside a ThemedContext using
     * Theme_Pepper. All other types defer to ViewDelegate.
     */
    override fun getInflationContext(parent: ViewGroup): Context {
        return when (type) {
            TYPE_DESCRIPTION_PLACEHOLDER, TYPE_KEYWORD_SUGGESTIONS, TYPE_SUBSCRIBED_KEYWORD ->
                ThemedContext(parent.context, R.style.Theme_Pepper)
            else -> super.getInflationContext(parent)
        }
    }

    /**
     * Every branch copies the model's tag to itemView.tag before binding its views.
     */
    override fun bind(holder: ViewHolder, item: DisplayModel) {
        when (type) {
            TYPE_GROUP_SELECTABLE -> {
                val viewHolder = holder as GroupPickedViewHolder
                val model = item as PickedGroupModel
                viewHolder.itemView.tag = model.tag
                dispatcher.loadImage(viewHolder.image, model.image)
                viewHolder.name.bindText(model.name)
                viewHolder.threadCount.bindText(model.threadCount)
                // The marker is GONE rather than INVISIBLE, so unpicked rows do not reserve its
                // space.
                viewHolder.picked.visibility = if (model.picked) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            TYPE_HEADER_BANNER_TAG -> {
                val viewHolder = holder as HeaderBannerTagViewHolder
                val model = item as HeaderBannerTagModel
                viewHolder.itemView.tag = model.tag
                // The banner is shown, and the BannerTagAction invoked on it, only when
                // bannerImage is non-null. Otherwise the banner is GONE and left unloaded.
                val hasBanner = model.bannerImage != null
                val showBanner = BannerTagAction(4, this, model)
                val banner = viewHolder.banner
                banner.visibility = if (hasBanner) View.VISIBLE else View.GONE
                if (hasBanner) {
                    showBanner.invoke(banner)
                }
                viewHolder.title.bindText(model.title)
            }
            TYPE_DESCRIPTION_PLACEHOLDER -> {
                val viewHolder = holder as DescriptionPlaceholderViewHolder
                val model = item as DescriptionPlaceholderState
                viewHolder.itemView.tag = model.tag
                dispatcher.loadImage(viewHolder.image, model.image)
                val text = viewHolder.text
                text.bindText(model.text)
                // The style from the model is applied to the same text view after its text is
                // bound.
                text.applyTextStyle(model.textStyle)
                // The action button is hidden with GONE unless showAction is true.
                viewHolder.actionButton.visibility = if (model.showAction) View.VISIBLE else View.GONE
            }
            TYPE_KEYWORD_SUGGESTIONS -> {
                val viewHolder = holder as KeywordSuggestionsViewHolder
                val model = item as KeywordSuggestionsState
                viewHolder.itemView.tag = model.tag
                val label = viewHolder.label
                label.bindText(model.text)
                dispatcher.loadCompoundImage(label, icon = model.icon)
                // The indicator is visible only when showIndicator is true.
                viewHolder.indicator.visibility = if (model.showIndicator) View.VISIBLE else View.GONE
            }
            // Bound like a keyword suggestion, but with no indicator to toggle.
            TYPE_SUBSCRIBED_KEYWORD -> {
                val viewHolder = holder as SubscribedKeywordViewHolder
                val model = item as SubscribedKeywordState
                viewHolder.itemView.tag = model.tag
                val label = viewHolder.label
                label.bindText(model.text)
                dispatcher.loadCompoundImage(label, icon = model.icon)
            }
            else -> {
                val viewHolder = holder as UserTypeBannerViewHolder
                val model = item as UserTypeBannerState
                viewHolder.itemView.tag = model.tag
                // The banner view binds itself from the dispatcher and the model.
                viewHolder.bannerView.bind(dispatcher, model)
            }
        }
    }

    /**
     * Listeners are attached to the holder's views here, not in bind. Each listener is tied to
     * this delegate and to either the holder or its itemView.
     */
    override fun onViewHolderCreated(viewHolder: ViewHolder) {
        when (type) {
            TYPE_GROUP_SELECTABLE -> {
                val holder = viewHolder as GroupPickedViewHolder
                // For selectable groups, the whole row takes the click.
                holder.itemView.setOnClickListener(ItemClickListener(this, 4))
            }
            TYPE_HEADER_BANNER_TAG -> {
                val holder = viewHolder as HeaderBannerTagViewHolder
                // Only actionView reacts to clicks, not the rest of the header row.
                holder.actionView.setOnClickListener(HolderClickListener(5, holder, this))
            }
            TYPE_DESCRIPTION_PLACEHOLDER -> {
                val holder = viewHolder as DescriptionPlaceholderViewHolder
                // Only the action button is clickable, and bind may hide it.
                holder.actionButton.setOnClickListener(HolderClickListener(17, this, holder))
            }
            TYPE_KEYWORD_SUGGESTIONS -> {
                val holder = viewHolder as KeywordSuggestionsViewHolder
                val itemView = holder.itemView
                // The whole row takes the click, with itemView handed to the listener.
                itemView.setOnClickListener(HolderClickListener(18, this, itemView))
            }
            TYPE_SUBSCRIBED_KEYWORD -> {
                val holder = viewHolder as SubscribedKeywordViewHolder
                val itemView = holder.itemView
                // As with keyword suggestions, itemView is passed to the listener.
                itemView.setOnClickListener(HolderClickListener(22, this, itemView))
            }
            else -> {
                val holder = viewHolder as UserTypeBannerViewHolder
                // Only the banner's rightmost button gets a listener.
                holder.bannerView.setRightmostButtonOnClickListener(HolderClickListener(25, this, holder))
            }
        }
    }

    companion object {
        /**
         * Codes 0 to 5 are kept in type. They are separate from the R.id view type ids that
         * getViewType returns.
         */
        private const val TYPE_GROUP_SELECTABLE = 0
        private const val TYPE_HEADER_BANNER_TAG = 1
        private const val TYPE_DESCRIPTION_PLACEHOLDER = 2
        private const val TYPE_KEYWORD_SUGGESTIONS = 3
        private const val TYPE_SUBSCRIBED_KEYWORD = 4
        private const val TYPE_USER_TYPE_BANNER = 5
    }
}
