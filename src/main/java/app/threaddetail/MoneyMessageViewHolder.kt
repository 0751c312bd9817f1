/*
 * Caches the views of a money-message row, each looked up once by id when the holder is built,
 * beside the edited-date label from the base holder.
 */
package app.threaddetail

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.seldera.apps.android.R

class MoneyMessageViewHolder(view: View) : ThreadBaseViewHolder(view) {

    val threadGroupCountContainer: View = view.findViewById(R.id.thread_group_count_container)
    val threadGroupCount: TextView = view.findViewById(R.id.thread_group_count)
    val moneyMessage: TextView = view.findViewById(R.id.money_message)
    val moneyMessageAboutUs: Button = view.findViewById(R.id.money_message_about_us)
    val moneyMessageFaq: Button = view.findViewById(R.id.money_message_faq)
}
