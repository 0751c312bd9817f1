/*
 * Holds a suggestion section's title and view-all button, found by id once when the holder is
 * built.
 */
package search.suggestions

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.seldera.apps.android.R

import androidx.recyclerview.widget.RecyclerView.ViewHolder as c0_2

class SearchSuggestionsSectionViewHolder(view: View) : c0_2(view) {
    val title: TextView = view.findViewById(R.id.item_search_suggestions_section_title)
    val viewAllButton: Button = view.findViewById(R.id.item_search_suggestions_section_view_all)
}
