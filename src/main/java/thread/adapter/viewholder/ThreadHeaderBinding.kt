package thread.adapter.viewholder

import android.view.View
import android.widget.TextView
import com.seldera.apps.android.R

/** The header views of a thread card: title, temperature, poster and date, and its buttons. */
class ThreadHeaderBinding(view: View) {
    val title: TextView = view.findViewById(R.id.thread_card_title)
    val temperature: TextView = view.findViewById(R.id.thread_card_temperature)
    val meta: TextView = view.findViewById(R.id.thread_card_meta)
    val actionButton: TextView = view.findViewById(R.id.thread_card_button_comments)
    val smileys = SmileysBinding(view)

    class SmileysBinding(view: View) {
        val primaryButton: View = view.findViewById(R.id.thread_card_button_hide)
        /** Looked up on first use: only the sponsored feedback card listens to it. */
        val secondaryButton: View by lazy { view.findViewById<View>(R.id.thread_card_button_information) }
    }
}
