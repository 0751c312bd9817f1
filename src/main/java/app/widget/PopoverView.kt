package app.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.seldera.apps.android.R

/**
 * A banner that slides in over the top of a container with an icon, a title and a message, stays
 * for a while and slides out again. [duration] is how long it stays, in milliseconds; 0 takes the
 * default.
 */
class PopoverView(
    private val inflater: LayoutInflater,
    private val enterAnimation: Animation,
    private val exitAnimation: Animation,
    private val duration: Long
) {

    /** Layers whose banners are sliding out with the shared [exitAnimation]. */
    private val exiting = mutableListOf<Pair<ViewGroup, FrameLayout>>()

    /** As below, with the title and message as texts. */
    fun show(@DrawableRes icon: Int, @ColorInt backgroundColor: Int, container: View, title: String, message: String?) {
        show(container, icon, R.string.popover_error, R.string.popover_error, backgroundColor)
        val layer = (container as ViewGroup).getChildAt(container.childCount - 1)
        layer.findViewById<TextView>(R.id.popover_title).text = title
        layer.findViewById<TextView>(R.id.popover_message).text = message
    }

    fun show(
        container: View,
        @DrawableRes icon: Int,
        @StringRes title: Int,
        @StringRes message: Int,
        @ColorInt backgroundColor: Int
    ) {
        val parent = container as ViewGroup
        // A full-size layer holds the banner at its top, so that it lies over any kind of container.
        val layer = FrameLayout(parent.context)
        val view = inflater.inflate(R.layout.view_popover, layer, false)
        view.setBackgroundColor(backgroundColor)
        view.findViewById<ImageView>(R.id.popover_icon).setImageResource(icon)
        view.findViewById<TextView>(R.id.popover_title).setText(title)
        view.findViewById<TextView>(R.id.popover_message).setText(message)
        layer.addView(view)
        parent.addView(layer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.startAnimation(enterAnimation)
        view.postDelayed({
            exiting.add(parent to layer)
            exitAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) = Unit
                override fun onAnimationRepeat(animation: Animation) = Unit
                override fun onAnimationEnd(animation: Animation) {
                    exiting.forEach { (p, l) -> p.removeView(l) }
                    exiting.clear()
                }
            })
            view.startAnimation(exitAnimation)
        }, if (duration > 0) duration else DEFAULT_DURATION)
    }

    private companion object {
        const val DEFAULT_DURATION = 3000L
    }
}
