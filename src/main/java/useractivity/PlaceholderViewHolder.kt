/*
 * Builds a loading placeholder for a user activity row. It finds the layout's nine placeholder
 * views and resolves the two placeholder gradient colors from the current theme. It then registers
 * each view with a single PlaceholderStyler, paired with its own PlaceholderStyle. The finished
 * styler is exposed as shimmer, so code that shows the placeholder works through that one object
 * instead of the individual views.
 */
package useractivity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seldera.apps.android.R
import app.pricecomparison.DimensionUtils
import app.ui.threads.PlaceholderStyler
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import app.ui.placeholder.PlaceholderStyle
import theme.ThemeAttrs

class PlaceholderViewHolder(
    view: View
) : ItemSource(view) {
    /**
     * Holds every placeholder view registered in init. It is assigned once, at the end of init,
     * after all nine addView calls have run.
     */
    val shimmer: PlaceholderStyler

    init {
        val USER_ACTIVITY_PLACEHOLDER_TOP_LEFT_ICON = view.findViewById<ImageView>(R.id.user_activity_placeholder_top_left_icon)
        val USER_ACTIVITY_PLACEHOLDER_DATE = view.findViewById<TextView>(R.id.user_activity_placeholder_date)
        val USER_ACTIVITY_PLACEHOLDER_FIRST_LINE = view.findViewById<TextView>(R.id.user_activity_placeholder_first_line)
        val USER_ACTIVITY_PLACEHOLDER_SECOND_LINE = view.findViewById<TextView>(R.id.user_activity_placeholder_second_line)
        val USER_ACTIVITY_PLACEHOLDER_THIRD_LINE = view.findViewById<TextView>(R.id.user_activity_placeholder_third_line)
        val USER_ACTIVITY_PLACEHOLDER_PREVIEW_ICON: ImageView = view.findViewById(R.id.user_activity_placeholder_preview_icon)
        val USER_ACTIVITY_PLACEHOLDER_PREVIEW_LINE1: TextView = view.findViewById(R.id.user_activity_placeholder_preview_line1)
        val USER_ACTIVITY_PLACEHOLDER_PREVIEW_LINE2: TextView = view.findViewById(R.id.user_activity_placeholder_preview_line2)
        val USER_ACTIVITY_PLACEHOLDER_PREVIEW_LINE3 = view.findViewById<TextView>(R.id.user_activity_placeholder_preview_line3)
        // One context serves both the theme color lookups and every dp conversion below, so all
        // values come from this view's own context.
        val context = view.context
        // Both colors are resolved once per holder and shared by all nine styles, so a theme
        // change only affects holders created after it.
        val gradientStartColor = ThemeAttrs.resolveColor(context, R.attr.placeholderColorStart)
        val gradientEndColor = ThemeAttrs.resolveColor(context, R.attr.placeholderColorEnd)
        val shimmer = PlaceholderStyler()
        // The top-left icon is styled differently from every other view: its first value is 12 dp
        // instead of 2 dp, and its three flags read true, true, false instead of true, false,
        // true.
        shimmer.addView(
            USER_ACTIVITY_PLACEHOLDER_TOP_LEFT_ICON,
            PlaceholderStyle(
                DimensionUtils.dpToPx(context, 12).toFloat(),
                gradientEndColor,
                gradientStartColor,
                true,
                true,
                false,
                0, 0, 0, 0, 0, 0, 0
            )
        )
        // The date, the three text lines, the preview icon and the three preview lines all get
        // identical arguments, but each call still builds its own PlaceholderStyle object.
        shimmer.addView(
            USER_ACTIVITY_PLACEHOLDER_DATE,
            PlaceholderStyle(
                DimensionUtils.dpToPx(context, 2).toFloat(),
                gradientEndColor,
                gradientStartColor,
                true,
                false,
                true,
                0, 0, 0, 0, 0, 0, 0
            )
        )
        shimmer.addView(
            USER_ACTIVITY_PLACEHOLDER_FIRST_LINE,
            PlaceholderStyle(
                DimensionUtils.dpToPx(context, 2).toFloat(),
                gradientEndColor,
                gradientStartColor,
                true,
                false,
                true,
                0, 0, 0, 0, 0, 0, 0
            )
        )
        shimmer.addView(
            USER_ACTIVITY_PLACEHOLDER_SECOND_LINE,
            PlaceholderStyle(
                DimensionUtils.dpToPx(context, 2).toFloat(),
                gradientEndColor,
                gradientStartColor,
                true,
                false,
                true,
                0, 0, 0, 0, 0, 0, 0
            )
        )
        shimmer.addView(
            USER_ACTIVITY_PLACEHOLDER_THIRD_LINE,
            PlaceholderStyle(
                DimensionUtils.dpToPx(context, 2).toFloat(),
                gradientEndColor,
                gradientStartColor,
                true,
                false,
                true,
                0, 0, 0, 0, 0, 0, 0
            )
        )
        // The preview icon is an ImageView, yet it is styled like the text lines rather than like
        // the top-left icon.
        shimmer.addView(
            USER_ACTIVITY_PLACEHOLDER_PREVIEW_ICON,
            PlaceholderStyle(
                DimensionUtils.dpToPx(context, 2).toFloat(),
                gradientEndColor,
                gradientStartColor,
                true,
                false,
                true,
                0, 0, 0, 0, 0, 0, 0
            )
        )
        shimmer.addView(
            USER_ACTIVITY_PLACEHOLDER_PREVIEW_LINE1,
            PlaceholderStyle(
                DimensionUtils.dpToPx(context, 2).toFloat(),
                gradientEndColor,
                gradientStartColor,
                true,
                false,
                true,
                0, 0, 0, 0, 0, 0, 0
            )
        )
        shimmer.addView(
            USER_ACTIVITY_PLACEHOLDER_PREVIEW_LINE2,
            PlaceholderStyle(
                DimensionUtils.dpToPx(context, 2).toFloat(),
                gradientEndColor,
                gradientStartColor,
                true,
                false,
                true,
                0, 0, 0, 0, 0, 0, 0
            )
        )
        shimmer.addView(
            USER_ACTIVITY_PLACEHOLDER_PREVIEW_LINE3,
            PlaceholderStyle(
                DimensionUtils.dpToPx(context, 2).toFloat(),
                gradientEndColor,
                gradientStartColor,
                true,
                false,
                true,
                0, 0, 0, 0, 0, 0, 0
            )
        )
        // Assigned last, so the field is set only after every view has been added to the styler.
        this.shimmer = shimmer
    }
}
