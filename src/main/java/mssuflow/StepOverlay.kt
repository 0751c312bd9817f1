package mssuflow

import android.view.View
import android.view.ViewGroup

/** A view laid over the current step of the multi-step sign-up, and the group it was added to. */
class StepOverlay(val parent: ViewGroup, val view: View)
