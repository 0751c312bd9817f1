package app.threaddetail

import android.view.View
import android.widget.TextView
import com.seldera.apps.android.R

/**
 * Every thread row layout must include thread_edited_date, or construction fails.
 */
abstract class ThreadBaseViewHolder(view: View) : v2.c0_2(view) {
    val threadEditedDate: TextView = view.findViewById(R.id.thread_edited_date)
}
