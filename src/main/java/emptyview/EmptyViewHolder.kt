package emptyview

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.seldera.apps.android.R

/** The views of an empty-state page: an image, a title, a message and a button. */
class EmptyViewHolder(val view: View) {
    val image: ImageView = view.findViewById(R.id.empty_view_image)
    val title: TextView = view.findViewById(R.id.empty_view_title)
    val message: TextView = view.findViewById(R.id.empty_view_message)
    val button: Button = view.findViewById(R.id.empty_view_button)
}
