package callbacks

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Work posted to [view], chosen by [kind]: 25 plays the motion layout's transition to its end.
 */
class ViewPostAction(
    private val view: View,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            25 -> (view as MotionLayout).transitionToEnd()
        }
    }
}
