/*
 * Builds the skeleton for a comment-style placeholder row. When the holder is created, it finds
 * the image, name, posted, three content and two action placeholders, and gives each of them a
 * PlaceholderStyle. Every style uses colours resolved from the view's theme. All views are styled
 * by a single PlaceholderStyler, which is then exposed as placeholderShimmer for
 * PlaceholderDelegate to start and stop.
 */
package app.threaddetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import app.ui.threads.PlaceholderStyler
import com.seldera.apps.android.R
import theme.ThemeAttrs
import app.pricecomparison.DimensionUtils
import app.ui.placeholder.PlaceholderStyle

/**
 * View holder for the placeholder item row.
 */
class PlaceholderViewHolder(view: View) : ItemSource(view) {
    val placeholderShimmer: PlaceholderStyler

    init {
        val image = view.findViewById<ImageView>(R.id.user_image_placeholder)
        val userNamePlaceholder = view.findViewById<TextView>(R.id.user_name_placeholder)
        val commentPlaceholder = view.findViewById<TextView>(R.id.comment_posted_placeholder)
        val contentPlaceHolder1 = view.findViewById<TextView>(R.id.content_placeholder1)
        val contentPlaceHolder2 = view.findViewById<TextView>(R.id.content_placeholder2)
        val contentPlaceHolder3 = view.findViewById<TextView>(R.id.content_placeholder3)
        val likePlaceHolder = view.findViewById<TextView>(R.id.like_action_placeholder)
        val replyPlaceHolder = view.findViewById<TextView>(R.id.reply_action_placeholder)
        val context = view.context
        // Both colours come from theme attributes of the view's context, so the skeleton follows
        // the theme the row was inflated with; each style receives the end colour before the start
        // colour.
        val placeholderColorStart = ThemeAttrs.resolveColor(context, R.attr.placeholderColorStart)
        val placeholderColorEnd = ThemeAttrs.resolveColor(context, R.attr.placeholderColorEnd)
        val placeholderStyler = PlaceholderStyler()
        // 20 dp is converted to pixels for the device density; only the user image receives this
        // value, and every text placeholder gets 0f instead.
        val userPlaceholderRadius = DimensionUtils.dp(context, 20)

        // There are three style groups: the image uses the radius with flags true, false, false;
        // the five text lines use true, false, true; and the like and reply pair use true, true,
        // false.
        placeholderStyler.setStyle(
            image,
            PlaceholderStyle(
                userPlaceholderRadius, placeholderColorEnd, placeholderColorStart, true, false,
                false, 0, 0, 0, 0, 0, 0, 0
            )
        )
        placeholderStyler.setStyle(
            userNamePlaceholder,
            PlaceholderStyle(0f, placeholderColorEnd, placeholderColorStart, true, false, true, 0, 0, 0, 0, 0, 0, 0)
        )
        placeholderStyler.setStyle(
            commentPlaceholder,
            PlaceholderStyle(0f, placeholderColorEnd, placeholderColorStart, true, false, true, 0, 0, 0, 0, 0, 0, 0)
        )
        placeholderStyler.setStyle(
            contentPlaceHolder1,
            PlaceholderStyle(0f, placeholderColorEnd, placeholderColorStart, true, false, true, 0, 0, 0, 0, 0, 0, 0)
        )
        placeholderStyler.setStyle(
            contentPlaceHolder2,
            PlaceholderStyle(0f, placeholderColorEnd, placeholderColorStart, true, false, true, 0, 0, 0, 0, 0, 0, 0)
        )
        placeholderStyler.setStyle(
            contentPlaceHolder3,
            PlaceholderStyle(0f, placeholderColorEnd, placeholderColorStart, true, false, true, 0, 0, 0, 0, 0, 0, 0)
        )
        placeholderStyler.setStyle(
            likePlaceHolder,
            PlaceholderStyle(0f, placeholderColorEnd, placeholderColorStart, true, true, false, 0, 0, 0, 0, 0, 0, 0)
        )
        placeholderStyler.setStyle(
            replyPlaceHolder,
            PlaceholderStyle(0f, placeholderColorEnd, placeholderColorStart, true, true, false, 0, 0, 0, 0, 0, 0, 0)
        )
        // The styler is assigned only after every view is styled, so the property is never read
        // half-configured.
        placeholderShimmer = placeholderStyler
    }
}
