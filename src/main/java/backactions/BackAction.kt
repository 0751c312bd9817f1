package backactions

import com.pelnono.presentation.mssu.MssuActivity
import mssuactions.StepAction

/** A back press handler whose kind selects the behaviour and whose target is the object it works on. */
class BackAction(val target: Any, val kind: Int) : () -> Unit {

    /**
     * Kind 22 is the multi-step sign-up: back is a step action of the current step, and leaves the
     * screen when no step is showing.
     */
    override fun invoke() {
        val activity = target as MssuActivity
        activity.removeOverlay()
        val fragment = activity.currentFragment
        if (fragment == null) {
            activity.finish()
        } else {
            activity.mssuViewModel.onStepAction(fragment.step(), fragment.input(), StepAction.BACK)
        }
    }
}
