package menu

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** An entry of a sheet's menu: its id, title and icon (with its own tint, if it has one), and whether it is the chosen one. */
data class MenuEntry(
    val id: Int,
    val title: CharSequence,
    val icon: Drawable?,
    val iconTint: ColorStateList?,
    val selected: Boolean,
)

/** A menu entry's row, which is its title's view. */
class MenuEntryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view as TextView
}
