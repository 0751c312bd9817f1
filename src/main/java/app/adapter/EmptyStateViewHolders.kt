package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An empty state's row, which shows its layout. */
class EmptyStateViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The row that says that the member's privacy choices keep the list from loading. */
class NoConsentEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** An empty list's row. */
class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val emptyView: View = view
}
