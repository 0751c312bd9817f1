/*
 * Base for thread row holders; every subclass gets the edited-date label, looked up once by id.
 */
package app.threaddetail

import android.view.View
import android.widget.TextView
import com.seldera.apps.android.R

abstract class ThreadBaseViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    val threadEditedDate: TextView = view.findViewById(R.id.thread_edited_date)
}
