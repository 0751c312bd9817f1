/*
 * Binds search-history suggestion rows. Each bind stores the model's clientEvent in the row's tag
 * and loads its image, text and subtitle. Listeners attached once at holder creation read that tag
 * when clicked and pass it to onItemClick or onDeleteClick. Because they read the tag at click
 * time instead of capturing a model, a recycled holder reports the item it was last bound to.
 */
package search.suggestions

import app.image.ImageLoader as Dispatcher

import app.adapter.TypedViewDelegate as ViewDelegate

import app.text.bindText

import android.view.View

import com.seldera.apps.android.R

import search.suggestions.model.SearchSuggestionHistoryModel

class SearchSuggestionHistoryDelegate(
    val imageLoader: Dispatcher,
    val onItemClick: (Any?) -> Unit,
    val onDeleteClick: (Any?) -> Unit
) : ViewDelegate<SearchSuggestionHistoryViewHolder, SearchSuggestionHistoryModel>(
    layout = R.layout.item_search_suggestions_section_item_history
) {

    /**
     * Always returns the history holder, which the cast in onViewHolderCreated relies on.
     */
    override fun wrapViewHolder(view: View): SearchSuggestionHistoryViewHolder {
        return SearchSuggestionHistoryViewHolder(view)
    }

    override val viewType: Int
        get() = R.id.adapter_delegate_view_type_search_suggestion_section_item_history

    override fun bindVerifiedStatus(holder: SearchSuggestionHistoryViewHolder, model: SearchSuggestionHistoryModel) {
        holder.itemView.tag = model.clientEvent
        imageLoader.loadImage(holder.image, model.image)
        holder.text.bindText(imageLoader, model.text)
        holder.subtitle.bindText(imageLoader, model.subtitle)
    }

    /**
     * The row click reads the tag from the clicked view, and the delete button reads it from
     * holder.itemView. Both give the clientEvent of the last bind.
     */
    override fun onViewHolderCreated(viewHolder: ItemViewHolder) {
        val holder = viewHolder as SearchSuggestionHistoryViewHolder
        holder.itemView.setOnClickListener { view ->
            onItemClick(view.tag)
        }

        holder.deleteButton.setOnClickListener {
            onDeleteClick(holder.itemView.tag)
        }
    }
}
