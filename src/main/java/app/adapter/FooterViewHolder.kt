/*
 * Holds one footer row and caches its text view, found by id once at creation.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val footerText: TextView = itemView.findViewById(R.id.item_footer_text)
}
