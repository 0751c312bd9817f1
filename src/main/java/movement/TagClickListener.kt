package movement

import androidx.recyclerview.widget.RecyclerView
import callback.ClickCallback

/** The links of a row's rich text: each tapped link's address goes to clickHandler. */
class TagClickListener(val holder: RecyclerView.ViewHolder, private val clickHandler: ClickCallback) {
    fun onLinkClicked(url: String) {
        clickHandler.onClick(url)
    }
}
