/*
 * Holds the views of a user activity row, found once by id when the holder is built, so binding
 * can set text, icon, date, background and click flags directly.
 */
package useractivity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.seldera.apps.android.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource

class UserActivityViewHolder(
    view: View
) : ItemSource(view) {
    /**
     * Receives the inner delegate's holder when the adapter delegate inflates one.
     */
    val contentContainer: FrameLayout
    val root: View
    val firstLine: TextView
    val secondLine: TextView
    val thirdLine: TextView
    val topLeftIcon: ImageView
    val date: TextView
    /**
     * Set by the adapter delegate only when its inner delegate is not a NoContentDelegate; it
     * stays null otherwise, and binding then skips inner content.
     */
    var innerViewHolder: ItemSource? = null

    init {
        val INNER_CONTENT_CONTAINER = view.findViewById<FrameLayout>(R.id.inner_content_container)
        val ROOT = view.findViewById<View>(R.id.user_activity_item_root)
        val FIRST_LINE = view.findViewById<TextView>(R.id.user_activity_first_line)
        val SECOND_LINE = view.findViewById<TextView>(R.id.user_activity_second_line)
        val THIRD_LINE = view.findViewById<TextView>(R.id.user_activity_third_line)
        val TOP_LEFT_ICON = view.findViewById<ImageView>(R.id.user_activity_top_left_icon)
        val DATE = view.findViewById<TextView>(R.id.user_activity_date)
        contentContainer = INNER_CONTENT_CONTAINER
        root = ROOT
        firstLine = FIRST_LINE
        secondLine = SECOND_LINE
        thirdLine = THIRD_LINE
        topLeftIcon = TOP_LEFT_ICON
        date = DATE
    }
}
