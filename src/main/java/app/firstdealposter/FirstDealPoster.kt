package app.firstdealposter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel
import com.seldera.apps.android.R

/** The card that invites a member to post a first deal (and the save button reminders' card): its two lines. */
interface FirstDealPosterDisplayModel : DisplayModel {
    val primaryText: CharSequence?
    val secondaryText: CharSequence?
}

class FirstDealPosterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val primary: TextView = view.findViewById(R.id.primary_text)
    val secondary: TextView = view.findViewById(R.id.secondary_text)
}
