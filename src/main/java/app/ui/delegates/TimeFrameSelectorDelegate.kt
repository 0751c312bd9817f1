/*
 * Serves three list row kinds from one delegate: a time frame selector, a voucher ticket
 * full-condition row and a voucher ticket more-info row. The constructor used fixes type, and
 * layout, holder class, view type id, binding and click wiring all switch on it. Both callback
 * kinds are kept as one no-argument callback. ActionClickListener invokes it for indices 0 and 5,
 * and the full-condition row passes it to its composed conditions.
 */
package app.ui.delegates

import androidx.compose.ui.platform.ViewCompositionStrategy as t0_2
import android.view.View
import app.adapter.ViewDelegate
import app.model.DisplayModel
import com.seldera.apps.android.R
import format.toDisplayText
import text.setStyledText
import ticket.VoucherTicketCallback
import timeframe.TimeFrameSelectorCallback
import app.timeframe.TimeFrameSelectorItem
import androidx.recyclerview.widget.RecyclerView.ViewHolder as c0_2
import voucher.VoucherTicketConditions
import voucher.VoucherTicketFullConditionDisplayModel
import voucher.VoucherTicketFullConditionViewHolder
import voucher.VoucherTicketMoreInfoDisplayModel
import voucher.VoucherTicketMoreInfoViewHolder

/**
 * Delegate for the time frame selector (type 0), the voucher ticket full condition row (type 1)
 * and the voucher ticket more info row (type 2).
 */
class TimeFrameSelectorDelegate : ViewDelegate {
    /**
     * Row kind, fixed by the constructor: 0 time frame selector, 1 full condition, 2 more info.
     */
    val type: Int
    /**
     * Invoked on clicks of kinds 0 and 2, and handed to the composed conditions of kind 1.
     */
    val callback: () -> Unit

    constructor(callback: TimeFrameSelectorCallback) : super(R.layout.item_time_frame_selector) {
        type = 0
        this.callback = callback
    }

    // The unused byte only tells this constructor apart from the full condition one.
    constructor(callback: VoucherTicketCallback, @Suppress("UNUSED_PARAMETER") marker: Byte) :
        super(R.layout.row_voucher_ticket_more_info) {
        type = 2
        this.callback = callback
    }

    constructor(callback: VoucherTicketCallback) : super(R.layout.row_voucher_ticket_full_condition) {
        type = 1
        this.callback = callback
    }

    override fun wrapViewHolder(view: View): c0_2 =
        when (type) {
            0 -> TimeFrameViewHolder(view)
            1 -> VoucherTicketFullConditionViewHolder(view)
            else -> VoucherTicketMoreInfoViewHolder(view)
        }

    /**
     * Each kind reports its own view type id, so a holder made for one kind is never bound as
     * another.
     */
    override val viewType: Int get() =
        when (type) {
            0 -> R.id.adapter_delegate_view_type_time_frame_selector
            1 -> R.id.adapter_delegate_view_type_voucher_ticket_full_condition
            else -> R.id.adapter_delegate_view_type_voucher_ticket_more_info
        }

    override fun bind(viewHolder: c0_2, displayModel: DisplayModel) {
        when (type) {
            0 -> {
                val holder = viewHolder as TimeFrameViewHolder
                val model = displayModel as TimeFrameSelectorItem
                val timeFrame = holder.timeFrame
                val context = timeFrame.context
                timeFrame.text = model.timeFrame.toDisplayText(context)
                timeFrame.isEnabled = model.isEnabled
            }
            1 -> {
                val holder = viewHolder as VoucherTicketFullConditionViewHolder
                val model = displayModel as VoucherTicketFullConditionDisplayModel
                holder.descriptionView.setStyledText(model.description)
                val conditionsView = holder.conditionsView
                // Without conditions the compose view is hidden and no content is set on it.
                if (model.hasConditions) {
                    conditionsView.visibility = View.VISIBLE
                    // The composition stays alive while a recycled row is detached and is disposed
                    // only when the view tree's lifecycle is destroyed.
                    conditionsView.setViewCompositionStrategy(t0_2.DisposeOnViewTreeLifecycleDestroyed)
                    conditionsView.setContent {
                        VoucherTicketConditions(model, model.conditions, callback)
                    }
                } else {
                    conditionsView.visibility = View.GONE
                }
            }
            else -> {
                // More-info rows have nothing to bind; these casts only check the types.
                viewHolder as VoucherTicketMoreInfoViewHolder
                displayModel as VoucherTicketMoreInfoDisplayModel
            }
        }
    }

    /**
     * Only kinds 0 and 2 get a click listener, with indices 0 and 5. Kind 1 falls through to the
     * base implementation.
     */
    override fun onViewHolderCreated(viewHolder: c0_2) {
        when (type) {
            0 -> {
                val holder = viewHolder as TimeFrameViewHolder
                holder.timeFrame.setOnClickListener(ActionClickListener(this, 0))
            }
            2 -> {
                val holder = viewHolder as VoucherTicketMoreInfoViewHolder
                holder.moreInfoButton.setOnClickListener(ActionClickListener(this, 5))
            }
            else -> super.onViewHolderCreated(viewHolder)
        }
    }
}
