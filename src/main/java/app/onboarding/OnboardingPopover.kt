/*
 * Fills the popover layout with an icon, a title, a description and a background colour, adds it
 * to the parent and plays the enter animation; a tap plays the exit animation and takes it out of
 * the parent. Each call to show adds a popover of its own.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.seldera.apps.android.R

/** A popover that slides in at the top of a screen to explain something once; a tap sends it away. */
class OnboardingPopover(
    private val inflater: LayoutInflater,
    private val enterAnimation: Animation,
    private val exitAnimation: Animation,
    private val style: Int,
) {
    fun show(parent: ViewGroup, @DrawableRes icon: Int, @StringRes title: Int, @StringRes description: Int, @ColorInt background: Int) {
        // Inflated against parent for its layout params but not attached, so it is added only once
        // filled.
        val view = inflater.inflate(R.layout.popover_onboarding, parent, false)
        view.setBackgroundColor(background)
        view.findViewById<ImageView>(R.id.popover_icon).setImageResource(icon)
        view.findViewById<TextView>(R.id.popover_title).setText(title)
        view.findViewById<TextView>(R.id.popover_description).setText(description)
        view.setOnClickListener {
            view.startAnimation(exitAnimation)
            parent.removeView(view)
        }
        parent.addView(view)
        view.startAnimation(enterAnimation)
    }
}
