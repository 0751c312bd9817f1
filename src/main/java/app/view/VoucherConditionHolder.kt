/*
 * Holds the condition description text view, found once when the holder is created.
 */
package app.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

class VoucherConditionHolder(view: View) : RecyclerView.ViewHolder(view) {
    val description: TextView = view.findViewById(R.id.voucher_user_condition_description)
}
