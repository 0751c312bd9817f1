/*
 * Holds a time frame row's TextView, looked up once when the holder is created.
 */
package app.ui.delegates

import android.view.View
import android.widget.TextView
import com.seldera.apps.android.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as c0_2

class TimeFrameViewHolder(itemView: View) : c0_2(itemView) {

    val timeFrame: TextView = itemView.findViewById(R.id.time_frame)
}
