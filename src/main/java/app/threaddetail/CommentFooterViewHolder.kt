/*
 * Holds the footer row's single text view, looked up once by id when the holder is created.
 */
package app.threaddetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import com.seldera.apps.android.R

internal class CommentFooterViewHolder(view: View) : ItemSource(view) {

    internal val footerText: TextView = view.findViewById(R.id.item_footer_text)
}
