/*
 * Binds a suggestion section row on top of the base delegate. Both bind paths cast the model to a
 * section model, let the superclass bind it, then store its clientEvent in the row's tag. The
 * view-all button's listener reads that tag at click time and passes it to onViewAll.
 */
package search.suggestions

import androidx.recyclerview.widget.RecyclerView
import app.view.VoucherDelegate as ViewDelegate

import com.seldera.apps.android.R

import search.suggestions.model.SearchSuggestionModel
import search.suggestions.model.SearchSuggestionSectionModel

class SearchSuggestionSectionDelegate(
    val onViewAll: (Any?) -> Unit
) : ViewDelegate(2, 0.toByte()) {

    override val viewType: Int
        get() = R.id.adapter_delegate_view_type_search_suggestion_thread_list_section

    override fun bindVerifiedStatus(holder: SearchSuggestionsSectionViewHolder, model: SearchSuggestionModel) {
        // A non-section model throws ClassCastException here, before the superclass bind runs.
        model as SearchSuggestionSectionModel
        super.bindVerifiedStatus(holder, model)
        holder.itemView.tag = model.clientEvent
    }

    fun bind(holder: SearchSuggestionsSectionViewHolder, model: SearchSuggestionModel) {
        model as SearchSuggestionSectionModel
        super.bind(holder, model)
        holder.itemView.tag = model.clientEvent
    }

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as SearchSuggestionsSectionViewHolder
        holder.viewAllButton.setOnClickListener {
            onViewAll(holder.itemView.tag)
        }
    }
}
