/*
 * Puts a Coil-loaded image beside a text view's text, on one chosen side.
 */
package images

import android.graphics.drawable.Drawable
import android.widget.TextView
import coil.target.Target
import layout.Side

/** Shows the loaded image as the compound drawable of [textView] on [side]. */
class CompoundDrawableTarget(private val textView: TextView, private val side: Side) : Target {

    override fun onSuccess(result: Drawable) {
        // The bounds are set to the drawable's intrinsic size, because a compound drawable without
        // bounds draws at zero size.
        result.setBounds(0, 0, result.intrinsicWidth, result.intrinsicHeight)
        // Only the slot for side gets the drawable. The other three slots are set to null.
        textView.setCompoundDrawablesRelative(
            result.takeIf { side == Side.START }, result.takeIf { side == Side.TOP },
            result.takeIf { side == Side.END }, result.takeIf { side == Side.BOTTOM }
        )
    }
}
