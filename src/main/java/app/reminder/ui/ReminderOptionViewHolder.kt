/*
 * Holds a reminder option row's title, divider and radio button, looked up once when the holder is
 * created. DelegatingAdapter fills them in when it binds a reminder option.
 */
package app.reminder.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

class ReminderOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @JvmField
    val titleView: TextView = view.findViewById(R.id.reminder_option_text)
    @JvmField
    val dividerView: View = view.findViewById(R.id.divider)
    @JvmField
    val radioButton: RadioButton = view.findViewById(R.id.radio_button)
}
