/*
 * Holds the history row's image, delete button, text and subtitle views, looked up by id once when
 * the holder is built so each bind reuses them instead of searching the view tree.
 */
package search.suggestions

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemViewHolder
import com.seldera.apps.android.R

class SearchSuggestionHistoryViewHolder(view: View) : ItemViewHolder(view) {
    val image: ImageView =
        view.findViewById(R.id.item_search_suggestions_section_item_image)

    val deleteButton: View =
        view.findViewById(R.id.item_search_suggestions_section_item_delete_button)

    val text: TextView =
        view.findViewById(R.id.item_search_suggestions_section_item_text)

    val subtitle: TextView =
        view.findViewById(R.id.item_search_suggestions_section_item_subtitle)
}
