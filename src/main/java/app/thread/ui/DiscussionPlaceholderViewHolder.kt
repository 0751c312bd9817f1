/*
 * Builds a RecyclerView view holder for a loading placeholder of a discussion row. The constructor
 * looks up nine child views and binds each one to a single PlaceholderStyler with its own
 * PlaceholderStyle. The title, date, three description lines and userName get square styles that
 * keep their text size. The user image and the save and response icons get circular styles with a
 * radius of 12 passed through DimensionUtils.dp. All of this happens once, when the holder is
 * created, and callers reach the configured styler through placeholderDrawer.
 */
package app.thread.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import app.pricecomparison.DimensionUtils
import app.ui.threads.PlaceholderStyler
import com.seldera.apps.android.R
import app.ui.placeholder.PlaceholderStyle
import util.resolveColor

class DiscussionPlaceholderViewHolder(view: View) : ItemSource(view) {

    /**
     * Assigned once at the end of init and never replaced, so all nine bound views of this holder
     * share one styler instance.
     */
    val placeholderDrawer: PlaceholderStyler

    /**
     * Each lookup needs its id to exist in the inflated view, so the view passed in must be the
     * discussion placeholder layout rather than some other row.
     */
    init {
        val title = view.findViewById<TextView>(R.id.discussion_placeholder_title)
        val date = view.findViewById<TextView>(R.id.discussion_placeholder_date)
        val description1 = view.findViewById<TextView>(R.id.discussion_placeholder_description1)
        val description2 = view.findViewById<TextView>(R.id.discussion_placeholder_description2)
        val description3 = view.findViewById<TextView>(R.id.discussion_placeholder_description3)
        val userImage = view.findViewById<ImageView>(R.id.discussion_placeholder_user_image)
        val userName = view.findViewById<TextView>(R.id.discussion_placeholder_user_name)
        val save = view.findViewById<ImageView>(R.id.discussion_placeholder_save)
        val response = view.findViewById<ImageView>(R.id.discussion_placeholder_response)

        // The two colors and the context are read once here and reused by every style below. Each
        // style passes the end attribute as startColor and the start attribute as endColor, so a
        // change to that order has to be made in every bind to keep the views alike.
        val placeholderColorStart = view.context.resolveColor(R.attr.placeholderColorStart)
        val placeholderColorEnd = view.context.resolveColor(R.attr.placeholderColorEnd)
        val context = view.context

        // apply performs every bind on the fresh styler before the result is stored, so
        // placeholderDrawer is complete by the time the constructor returns.
        placeholderDrawer = PlaceholderStyler().apply {
            // Text slots use cornerRadius 0 with preserveTextSize true. The same values repeat for
            // date, the three description lines and userName.
            bind(
                title, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )
            bind(
                date, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )
            bind(
                description1, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )
            bind(
                description2, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )
            bind(
                description3, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )

            // ImageView slots switch isCircular on and preserveTextSize off, because an image has
            // no text size to keep. Their radius is 12 converted through DimensionUtils.dp against
            // this view's context.
            bind(
                userImage, PlaceholderStyle(
                    cornerRadius = DimensionUtils.dp(context, 12),
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = true,
                    preserveTextSize = false
                )
            )

            bind(
                userName, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )

            // The save and response icons below reuse exactly the userImage values, so all three
            // image slots are drawn the same way.
            bind(
                save, PlaceholderStyle(
                    cornerRadius = DimensionUtils.dp(context, 12),
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = true,
                    preserveTextSize = false
                )
            )

            bind(
                response, PlaceholderStyle(
                    cornerRadius = DimensionUtils.dp(context, 12),
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = true,
                    preserveTextSize = false
                )
            )
        }
    }
}
