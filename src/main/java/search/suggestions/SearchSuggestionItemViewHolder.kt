/*
 * Holds a suggestion row's icon, end image, text and subtitle views, found by id once at
 * construction so binds reuse them. The text and subtitle ids are the same ones the history row
 * uses.
 */
package search.suggestions

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemViewHolder
import com.seldera.apps.android.R

class SearchSuggestionItemViewHolder(view: View) : ItemViewHolder(view) {
    val endImage: ImageView =
        view.findViewById(R.id.item_search_suggestions_section_item_end_image)

    val icon: ImageView =
        view.findViewById(R.id.item_search_suggestions_section_item_icon)

    val text: TextView =
        view.findViewById(R.id.item_search_suggestions_section_item_text)

    val subtitle: TextView =
        view.findViewById(R.id.item_search_suggestions_section_item_subtitle)
}
