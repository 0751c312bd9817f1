package transition

import android.transition.Transition
import android.transition.TransitionManager
import android.view.ViewGroup

/** Animates the next layout changes of a view group, with the given transition or the default one. */
object TransitionHelper {
    fun beginTransition(root: ViewGroup, transition: Transition?) = TransitionManager.beginDelayedTransition(root, transition)
}
