/*
 * Binds voucher title rows, voucher verified rows and search suggestion section headers, choosing
 * by the type set in a constructor. Layout, holder class and binding all follow that type, so the
 * holder and model passed to bind must match it.
 */
package app.view

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.model.DisplayModel
import app.text.TextBinder.bindText as bindSource
import com.seldera.apps.android.R
import search.suggestions.SearchSuggestionsSectionViewHolder
import search.suggestions.model.SearchSuggestionModel

abstract class VoucherDelegate : ViewDelegate {
    val type: Int

    /**
     * Uses the caller's layout and sets type 3, which wraps and binds the same way as type 2.
     */
    constructor(layoutId: Int) : super(layoutId) {
        type = 3
    }

    // The byte parameter only tells this constructor apart from the layout-id one.
    constructor(type: Int, overloadMarker: Byte) : super(
        when (type) {
            // Type 1 gets the verified layout, type 2 the suggestions section, and 0 or any other
            // value the title layout.
            1 -> R.layout.row_voucher_ticket_verified
            2 -> R.layout.item_search_suggestions_section
            else -> R.layout.row_voucher_ticket_title
        }
    ) {
        this.type = type
    }

    override fun wrapViewHolder(view: View): RecyclerView.ViewHolder = when (type) {
        0 -> VoucherTitleHolder(view)
        1 -> VoucherVerifiedHolder(view)
        else -> SearchSuggestionsSectionViewHolder(view)
    }

    override fun bind(holder: RecyclerView.ViewHolder, model: DisplayModel) {
        when (type) {
            0 -> {
                val titleHolder = holder as VoucherTitleHolder
                val source = (model as VoucherTitleModel).getSource()
                bindSource(titleHolder.title, source)
            }
            1 -> {
                holder as VoucherVerifiedHolder
                model as VoucherVerifiedModel
            }
            else -> bindVerifiedStatus(
                holder as SearchSuggestionsSectionViewHolder, model as SearchSuggestionModel
            )
        }
    }

    open fun bindVerifiedStatus(
        holder: SearchSuggestionsSectionViewHolder,
        displayModel: SearchSuggestionModel
    ) {
        bindSource(
            holder.title,
            displayModel.getSource()
        )
        // The view-all button is shown or hidden on every bind, so a recycled holder never keeps
        // the previous row's visibility.
        holder.viewAllButton.isVisible = displayModel.isVisible()
    }
}
