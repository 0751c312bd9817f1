/*
 * Adapts voucher ticket rows in a RecyclerView in one of three modes, chosen by the constructor
 * that builds the instance: a ticket card, a user code link row, or a themed group laid out from a
 * caller-supplied layout. The mode stored in type drives every override. viewType picks the
 * adapter id, createContext applies a theme only for the group, and wrapViewHolder builds the
 * holder. onViewHolderCreated attaches click listeners once per holder, and bind casts the holder
 * and display model to the mode's types and fills the views. bindUserCodeItem and
 * bindUserCodeActions work on a UserCodeLinkViewHolderBase and are not called by any of the
 * overrides here.
 */
package thread.adapter.delegate

import actions.Action
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.image.ImageLoader as Dispatcher
import app.threaddetail.VoucherCodeViewHolder
import app.view.UserCodeLinkDisplayModel
import badge.bindHeaderBadge
import callback.ClickCallback
import codelink.UserCodeLinkClickListener
import codelink.UserCodeLinkViewHolderBase
import com.seldera.apps.android.R
import com.pelnono.presentation.thread.adapter.delegate.VoucherTicketCardView
import viewconfig.ViewTypeConfig
import display.showText
import imageload.loadInto
import imagetext.ImageTextBinder
import app.model.DisplayModel
import textbinding.bindText
import ticket.VoucherTicketViewHolder
import app.resources.StringResourceText
import usercode.UserCodeDisplayModel
import voucher.VoucherTicketDisplayModel
import vouchercode.bindVoucherCode

/**
 * A voucher ticket item delegate that supports the ticket card, the themed group layout and the user code link row.
 */
abstract class VoucherTicketDelegate : ViewDelegate {
    /**
     * Builds the user code link mode with its fixed row layout. Its signature differs from the
     * card constructor only in parameter order, so the argument order alone decides which mode a
     * caller gets.
     */
    constructor(
        imageLoader: Dispatcher,
        onCardClick: ClickCallback,
        onCodeClick: ClickCallback
    ) : super(R.layout.row_voucher_ticket_user_code_link) {
        type = USER_CODE_ITEM
        this.imageLoader = imageLoader
        this.onCardClick = onCardClick
        this.onCodeClick = onCodeClick
    }

    constructor(
        onCardClick: ClickCallback,
        onCodeClick: ClickCallback,
        imageLoader: Dispatcher
    ) : super(R.layout.item_voucher_ticket_card) {
        // type is fixed per delegate instance, and createContext, wrapViewHolder,
        // onViewHolderCreated and bind all branch on it.
        type = VOUCHER_TICKET_CARD
        this.onCardClick = onCardClick
        this.onCodeClick = onCodeClick
        this.imageLoader = imageLoader
    }

    /**
     * Builds the group mode, the only mode whose layout is supplied by the caller.
     */
    constructor(
        layoutId: Int,
        imageLoader: Dispatcher,
        viewTypeConfig: ViewTypeConfig?,
        onCardClick: ClickCallback,
        onCodeClick: ClickCallback
    ) : super(layoutId) {
        type = VOUCHER_TICKET_GROUP_INCLUDING_HEADER
        this.imageLoader = imageLoader
        this.onCardClick = onCardClick
        this.onCodeClick = onCodeClick
    }

    /**
     * Mode of this instance, one of the companion constants. Each constructor sets it once, and it
     * cannot change afterwards.
     */
    val type: Int

    /** The adapter's view type of the row: the card's, the code link's, or the group's. */
    open override val viewType: Int
        get() = when (type) {
            VOUCHER_TICKET_CARD -> R.id.adapter_delegate_view_type_voucher_ticket
            USER_CODE_ITEM -> R.id.adapter_delegate_view_type_voucher_ticket_code_link
            else -> R.id.adapter_delegate_view_type_voucher_ticket_group
        }

    /**
     * Kept for card rows, where bind calls it with the bound ticket's UI model.
     */
    val onCardClick: ClickCallback

    val onCodeClick: ClickCallback

    /**
     * Shared by the merchant image, header badge, voucher code and ImageTextBinder calls.
     */
    val imageLoader: Dispatcher

    /**
     * Only the group mode inflates under the Theme_Pepper wrapper, so themed attributes in the
     * group layout resolve against that theme. Card and code link rows use the base context.
     */
    override fun createContext(parent: ViewGroup): Context {
        return when (type) {
            VOUCHER_TICKET_GROUP_INCLUDING_HEADER -> ContextThemeWrapper(
                parent.context,
                R.style.Theme_Pepper
            )

            else -> super.createContext(parent)
        }
    }

    /**
     * Card mode gets a VoucherTicketViewHolder. Both the code link mode and the group mode get a
     * VoucherCodeViewHolder, which the else branch of bind relies on when it casts.
     */
    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder {
        return when (type) {
            VOUCHER_TICKET_CARD -> VoucherTicketViewHolder(itemView)
            else -> VoucherCodeViewHolder(itemView)
        }
    }

    /**
     * Runs once per created holder, so listeners attached here stay in place across rebinds. The
     * casts assume the holder came from wrapViewHolder for the same mode, and group mode defers to
     * the base class.
     */
    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        when (type) {
            VOUCHER_TICKET_CARD -> {
                val holder = viewHolder as VoucherTicketViewHolder
                // The card layout's root view must be a VoucherTicketCardView, or this cast throws
                // ClassCastException.
                val cardView = holder.itemView as VoucherTicketCardView
                cardView.setup()
                // The first argument selects the listener's action.
                cardView.setOnClickListener(VoucherTicketClickListener(0, this, holder))
            }

            USER_CODE_ITEM -> {
                val holder = viewHolder as VoucherCodeViewHolder
                // One listener instance serves both the code group and the deal button, so a tap
                // on either goes through the same handling.
                val listener = VoucherTicketClickListener(26, this, holder)
                holder.voucherCodeGroup.setOnClickListener(listener)
                holder.getDealButton.setOnClickListener(listener)
            }

            else -> super.onViewHolderCreated(viewHolder)
        }
    }

    /**
     * Expects the display model type that matches the mode: VoucherTicketDisplayModel for cards,
     * and UserCodeLinkDisplayModel otherwise, group mode included. A mismatch throws on the cast.
     */
    public override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        when (type) {
            VOUCHER_TICKET_CARD -> {
                val holder = viewHolder as VoucherTicketViewHolder
                val ticketModel = displayModel as VoucherTicketDisplayModel
                // The tag is replaced on every bind, so it follows the item currently shown in a
                // recycled view.
                holder.itemView.tag = ticketModel.uiModel()
                holder.titleView.bindText(ticketModel.header().title)
                val merchantVoucherInfo = ticketModel.merchantInfo()
                // Both visibility branches are set explicitly because a recycled holder may still
                // carry state from its previous item. For example, a row without merchant info
                // that follows one with it must hide the view again.
                if (merchantVoucherInfo == null) {
                    holder.merchantView.visibility = View.GONE
                } else {
                    holder.merchantView.visibility = View.VISIBLE
                    ticketModel.merchantInfo()?.let { merchantInfo ->
                        imageLoader.loadInto(holder.merchantView, merchantInfo.imageUrl)
                        val formatter = Action(16, merchantInfo, holder.merchantView)
                        holder.merchantView.bindText(
                            merchantInfo.label,
                            formatter = formatter,
                        )
                    }
                }
                // The verified label follows the same show and hide pattern, using a fixed string
                // resource when shown.
                val isVerified = ticketModel.isVerified
                if (isVerified) {
                    holder.verifiedView.visibility = View.VISIBLE
                    holder.verifiedView.bindText(
                        StringResourceText(R.string.merchant_voucher_card_label_verified),
                    )
                } else {
                    holder.verifiedView.visibility = View.GONE
                }
                // The header badge is bound on every card bind, with the badge taken from the
                // model's header.
                bindHeaderBadge(
                    holder,
                    ticketModel.header().badge,
                    imageLoader,
                )
                onCardClick.invoke(ticketModel.uiModel())
            }

            else -> {
                val holder = viewHolder as VoucherCodeViewHolder
                val userCodeDisplayModel = displayModel as UserCodeLinkDisplayModel
                val uiModel = userCodeDisplayModel.uiModel()
                holder.itemView.tag = uiModel
                val voucherUiModel = userCodeDisplayModel.uiModel()
                val linkInfo = userCodeDisplayModel.linkInfo()
                // The code views are bound only when link info is present. The UI model supplies
                // the visibility flag and status that are passed along with it.
                if (linkInfo != null) {
                    bindVoucherCode(
                        holder.itemView.context,
                        imageLoader,
                        holder.voucherCodeGroup,
                        holder.codeText,
                        holder.getDealButton,
                        linkInfo,
                        voucherUiModel.codeVisible,
                        voucherUiModel.codeStatus,
                    )
                }
            }
        }
    }

    /**
     * Fills a user code link holder from a UserCodeDisplayModel: the tag, the image container
     * visibility taken directly from the model, the title with its image, and the two action
     * texts.
     */
    fun bindUserCodeItem(
        holder: UserCodeLinkViewHolderBase,
        displayModel: UserCodeDisplayModel
    ) {
        holder.itemView.tag = displayModel.uiModel()
        holder.imageContainer.visibility = displayModel.visibility()

        val image = displayModel.image()
        val titleView = holder.titleView
        val imageView = holder.imageView
        // With no image the title is hidden. Otherwise the title text is bound through an
        // ImageTextBinder that receives the image, imageLoader and imageView.
        if (image == null) {
            titleView.visibility = View.GONE
        } else {
            titleView.bindText(
                image.text,
                formatter = ImageTextBinder(
                    titleView,
                    image,
                    imageLoader,
                    imageView,
                    null,
                    4
                )
            )
        }

        // The deal button and the secondary action view each get their own text from the model
        // through showText.
        showText(
            holder.getDealButton,
            displayModel.primaryText()
        )
        showText(
            holder.secondaryActionView,
            displayModel.secondaryText()
        )
    }

    /**
     * Hides both labels and wires the two action views. The last argument, 0 for the deal button
     * and 1 for the secondary action, is what distinguishes the two UserCodeLinkClickListener
     * instances.
     */
    fun bindUserCodeActions(viewHolder: UserCodeLinkViewHolderBase) {
        viewHolder.primaryLabel.visibility = View.GONE
        viewHolder.secondaryLabel.visibility = View.GONE

        viewHolder.getDealButton.setOnClickListener(
            UserCodeLinkClickListener(
                this,
                viewHolder,
                0,
            )
        )
        viewHolder.secondaryActionView.setOnClickListener(
            UserCodeLinkClickListener(
                this,
                viewHolder,
                1,
            )
        )
    }

    /**
     * Mode values stored in type. They are private, so callers can choose a mode only through the
     * constructor they call.
     */
    companion object {
        private const val USER_CODE_ITEM: Int = 2

        private const val VOUCHER_TICKET_GROUP_INCLUDING_HEADER: Int = 1

        private const val VOUCHER_TICKET_CARD: Int = 0
    }
}
