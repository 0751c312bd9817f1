package loading

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.seldera.apps.android.R

/** The app's loading animation, played in a Lottie view until the screen's content comes. */
object LoadingAnimations {

    /** Plays the loading animation in view, over and over; listener, if given, hears of it. */
    @JvmStatic
    fun play(view: LottieAnimationView, listener: Animator.AnimatorListener?) {
        view.setAnimation(R.raw.loading)
        view.repeatCount = LottieDrawable.INFINITE
        listener?.let(view::addAnimatorListener)
        view.playAnimation()
    }
}
