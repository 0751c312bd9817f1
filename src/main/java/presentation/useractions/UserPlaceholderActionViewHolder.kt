package presentation.useractions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.threads.PlaceholderStyler

/** The place of a member's action row while it loads. */
class UserPlaceholderActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val placeholder = PlaceholderStyler()
}
