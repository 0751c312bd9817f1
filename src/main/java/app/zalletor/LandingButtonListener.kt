package app.zalletor

import android.view.View

/**
 * Buttons of the privacy choices landing page: 0 customizes the choices, 1 accepts them all.
 */
class LandingButtonListener(
    private val fragment: UserZalleTorLandingFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (fragment.requireActivity() as UserZalleTorActivity).showOptions()
            1 -> fragment.viewModel.acceptAll()
        }
    }
}
