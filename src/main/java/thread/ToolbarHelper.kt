package thread

import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.pelnono.apps.android.app.activity.DealThreadActivity
import com.seldera.apps.android.R

/**
 * The deal screen's toolbar over its header: round buttons on the picture that become plain
 * icons, and the toolbar's background that fades in, as the header scrolls away.
 */
class ToolbarHelper(val activity: DealThreadActivity, val toolbar: Toolbar) {
    var isCollapsed = false
    val buttonBackgroundColor: Int = ContextCompat.getColor(activity, R.color.toolbar_button_background)
    val startIconColor: Int = ContextCompat.getColor(activity, R.color.white_navigation_icon)
    val endIconColor: Int = ContextCompat.getColor(activity, R.color.toolbar_icon_collapsed)

    init {
        toolbar.background?.mutate()?.alpha = 0
    }

    companion object {
        /** The button's round background shrinks away as translation goes from 0 to -range. */
        @JvmStatic
        fun updateButtonShape(background: GradientDrawable, translation: Int, range: Int) {
            val fraction = if (range <= 0) 1f else minOf(1f, -translation / range.toFloat())
            background.alpha = ((1f - fraction) * 255).toInt()
        }
    }
}
