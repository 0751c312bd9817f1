package listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Listens to the rotation of a view's arrow (kind 0: a member type banner's); once it ends the
 * banner lays its halves out again.
 */
class RotationAnimatorListener(private val view: View, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.requestLayout()
    }
}
