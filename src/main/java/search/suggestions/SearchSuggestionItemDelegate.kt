/*
 * Binds two kinds of suggestion rows through one delegate class. wrapViewHolder, viewType,
 * bindVerifiedStatus and onViewHolderCreated all branch on type in the same way, so a holder built
 * here matches the cast in the other methods. Each bind stores the model's clientEvent in the
 * row's tag, and the click listener, set once per holder, reads that tag at click time and passes
 * it to onClick.
 */
package search.suggestions

import app.image.ImageLoader as Dispatcher

import app.adapter.TypedViewDelegate as ViewDelegate

import app.text.bindText

import android.view.View

import com.seldera.apps.android.R

import search.suggestions.model.SearchSuggestionItemModel
import search.suggestions.model.SearchSuggestionModel
import search.suggestions.model.SearchSuggestionPreLoadedModel

// type 0 binds pre-loaded items, any other type binds suggestion items
class SearchSuggestionItemDelegate(
    val imageLoader: Dispatcher,
    val onClick: (Any?) -> Unit,
    val type: Int
) : ViewDelegate<ItemViewHolder, SearchSuggestionModel>(
    layout = if (type == 1) {
        R.layout.item_search_suggestions_section_item_suggestion
    } else {
        R.layout.item_search_suggestions_section_item_pre_loaded
    }
) {

    // The holder class chosen here must be the one each later cast expects. Changing one branch
    // means changing the matching branches in bindVerifiedStatus and onViewHolderCreated.
    override fun wrapViewHolder(view: View): ItemViewHolder {
        return when (type) {
            0 -> SearchSuggestionPreLoadedViewHolder(view)
            else -> SearchSuggestionItemViewHolder(view)
        }
    }

    override val viewType: Int
        get() = when (type) {
            0 -> R.id.adapter_delegate_view_type_search_suggestion_section_item_pre_loaded
            else -> R.id.adapter_delegate_view_type_search_suggestion_section_item_suggestion
        }

    override fun bindVerifiedStatus(holder: ItemViewHolder, model: SearchSuggestionModel) {
        when (type) {
            0 -> {
                holder as SearchSuggestionPreLoadedViewHolder
                // The model must match the type too. For example, an item model bound in a type 0
                // delegate throws ClassCastException here.
                model as SearchSuggestionPreLoadedModel
                holder.itemView.tag = model.clientEvent
                imageLoader.loadImage(holder.image, model.image)
                holder.text.bindText(imageLoader, model.text)
            }
            else -> {
                holder as SearchSuggestionItemViewHolder
                model as SearchSuggestionItemModel
                holder.itemView.tag = model.clientEvent
                // Suggestion rows load two images, icon and endImage, where pre-loaded rows load
                // one.
                imageLoader.loadImage(holder.icon, model.icon)
                imageLoader.loadImage(holder.endImage, model.endImage)
                holder.text.bindText(imageLoader, model.text)
                holder.subtitle.bindText(imageLoader, model.subtitle)
            }
        }
    }

    // Both branches attach the same listener, and only the holder cast differs.
    override fun onViewHolderCreated(holder: ItemViewHolder) {
        when (type) {
            0 -> {
                holder as SearchSuggestionPreLoadedViewHolder
                holder.itemView.setOnClickListener { view ->
                    onClick(view.tag)
                }
            }
            else -> {
                holder as SearchSuggestionItemViewHolder
                holder.itemView.setOnClickListener { view ->
                    onClick(view.tag)
                }
            }
        }
    }
}
