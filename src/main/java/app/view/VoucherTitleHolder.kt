/*
 * Holds the voucher title text view, found once when the holder is created.
 */
package app.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

class VoucherTitleHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.voucher_title)
}
