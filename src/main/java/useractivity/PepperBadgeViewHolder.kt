/*
 * Looks up the badge layout's preview image, title and description views once, when the holder is
 * built. Binding code then reaches them through these fields without repeating the findViewById
 * calls.
 */
package useractivity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seldera.apps.android.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource

class PepperBadgeViewHolder(
    view: View
) : ItemSource(view) {
    val previewImage: ImageView
    val previewTitle: TextView
    val previewDescription: TextView

    init {
        val USER_ACTIVITY_PREVIEW_IMAGE = view.findViewById<ImageView>(R.id.pepper_activity_badge_preview_image)
        val USER_ACTIVITY_PREVIEW_TITLE = view.findViewById<TextView>(R.id.pepper_activity_badge_preview_title)
        val USER_ACTIVITY_PREVIEW_DESCRIPTION = view.findViewById<TextView>(R.id.pepper_activity_badge_preview_description)
        previewImage = USER_ACTIVITY_PREVIEW_IMAGE
        previewTitle = USER_ACTIVITY_PREVIEW_TITLE
        previewDescription = USER_ACTIVITY_PREVIEW_DESCRIPTION
    }
}
