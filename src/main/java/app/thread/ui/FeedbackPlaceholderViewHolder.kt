/*
 * Builds a RecyclerView view holder for a loading placeholder of a feedback row. The constructor
 * looks up seven child views and binds each one to a single PlaceholderStyler with its own
 * PlaceholderStyle. The date, three description lines and userName get square styles that keep
 * their text size. userImage and response get circular styles with a radius of 12 passed through
 * DimensionUtils.dp. No title or save view is looked up, so this holder has no counterpart for
 * those slots of the discussion placeholder.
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

class FeedbackPlaceholderViewHolder(view: View) : ItemSource(view) {

    /**
     * Assigned once at the end of init and never replaced, so all seven bound views share this one
     * styler instance.
     */
    val placeholderDrawer: PlaceholderStyler

    /**
     * Each lookup needs its id to exist in the inflated view, so the view passed in must be the
     * feedback placeholder layout.
     */
    init {
        val date = view.findViewById<TextView>(R.id.feedback_placeholder_date)
        val description1 = view.findViewById<TextView>(R.id.feedback_placeholder_description1)
        val description2 = view.findViewById<TextView>(R.id.feedback_placeholder_description2)
        val description3 = view.findViewById<TextView>(R.id.feedback_placeholder_description3)
        val userImage = view.findViewById<ImageView>(R.id.feedback_placeholder_user_image)
        val userName = view.findViewById<TextView>(R.id.feedback_placeholder_user_name)
        val response = view.findViewById<ImageView>(R.id.feedback_placeholder_response)

        // The two colors are read once and reused by every style. Each style passes the end
        // attribute as startColor and the start attribute as endColor, so any change to that order
        // belongs in every bind.
        val placeholderColorStart = view.context.resolveColor(R.attr.placeholderColorStart)
        val placeholderColorEnd = view.context.resolveColor(R.attr.placeholderColorEnd)
        val context = view.context

        // apply performs every bind on the fresh styler before the result is stored, so
        // placeholderDrawer is complete by the time the constructor returns.
        placeholderDrawer = PlaceholderStyler().apply {
            // Text slots use cornerRadius 0 with preserveTextSize true. The same values repeat for
            // the three description lines and userName.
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
            // ImageView slots switch isCircular on and preserveTextSize off. response below reuses
            // exactly these values.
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
