package search.suggestions

import androidx.recyclerview.widget.RecyclerView

/** The holder of a row of the search suggestions, whichever its kind. */
typealias ItemViewHolder = RecyclerView.ViewHolder
