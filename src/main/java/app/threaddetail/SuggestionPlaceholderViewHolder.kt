/*
 * Finds the image and both text lines of the placeholder layout once and hands each to a single
 * PlaceholderStyler, with colors resolved from the view's theme. SuggestionPlaceholderItem then
 * starts and stops that styler.
 */
package app.threaddetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.threads.PlaceholderStyler
import com.seldera.apps.android.R
import app.ui.placeholder.PlaceholderStyle
import theme.ThemeAttrs.resolveColor as getColor

class SuggestionPlaceholderViewHolder(v: View) : RecyclerView.ViewHolder(v) {

  val placeholder = PlaceholderStyler()

  init {
    val image: ImageView = v.findViewById(R.id.suggestion_two_lines_and_an_image_image)
    val line1: TextView = v.findViewById(R.id.suggestion_two_lines_and_an_image_line_1)
    val line2: TextView = v.findViewById(R.id.suggestion_two_lines_and_an_image_line_2)
    val ctx = v.context
    // The start and end colors are passed in end, start order in all three styles below.
    val color1 = getColor(ctx, R.attr.placeholderColorStart)
    val color2 = getColor(ctx, R.attr.placeholderColorEnd)
    val radius = ctx.resources.getDimensionPixelOffset(R.dimen.thread_detail_suggestions_image_placeholder_corner_radius).toFloat()
    placeholder.style(image, PlaceholderStyle(radius, color2, color1, true, false, false, 0, 0, 0, 0, 0, 0, 0))
    placeholder.style(line1, PlaceholderStyle(0F, color2, color1, true, true, false, 0, 0, 0, 0, 0, 0, 0))
    val line2MaxWidth = ctx.resources.getDimensionPixelOffset(R.dimen.thread_detail_suggestions_line_2_placeholder_max_width)
    placeholder.style(line2, PlaceholderStyle(0F, color2, color1, true, true, false, 0, 0, 0, 0, line2MaxWidth, 0, 0))
  }

}
