/*
 * Holds a pre-loaded row's image and text views, found by id once. Both ids are shared with the
 * history row's holder.
 */
package search.suggestions

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemViewHolder
import com.seldera.apps.android.R

class SearchSuggestionPreLoadedViewHolder(view: View) : ItemViewHolder(view) {
    val image: ImageView =
        view.findViewById(R.id.item_search_suggestions_section_item_image)

    val text: TextView =
        view.findViewById(R.id.item_search_suggestions_section_item_text)
}
