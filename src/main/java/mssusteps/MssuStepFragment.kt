package mssusteps

import androidx.fragment.app.Fragment
import app.state.ScreenUpdate
import com.pelnono.analytics.model.OcularContext
import intentextras.parcelableExtra

/**
 * A step of the multi-step sign-up. Its screen data comes in the arguments under
 * [ARG_SCREEN_DATA]; the step is known by its screen name.
 */
abstract class MssuStepFragment : Fragment() {

    abstract val screenName: String

    /** What the user entered on this step. */
    abstract fun input(): ScreenUpdate

    /** Shows or hides the overlay that blocks this step's input. */
    abstract fun setOverlayVisible(visible: Boolean)

    fun step(): String = screenName

    /** Where the flow was started from, as the host activity was given it. */
    fun trackingOrigin(): OcularContext? =
        activity?.intent?.parcelableExtra("com.pelnono.presentation.extra:ocular_context", OcularContext::class.java)

    fun trackingScreen(): String = screenName

    companion object {
        const val ARG_SCREEN_DATA = "arg:screen_data"
    }
}
