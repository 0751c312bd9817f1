package navigation

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.zalletor.UserZalleTorActivity

/**
 * Back press on a privacy choices page, the page chosen by [kind]: 12 notifications permission,
 * 13 landing, 14 options.
 */
class BackPressedHandler(
    private val fragment: Fragment,
    private val kind: Int,
) : (OnBackPressedCallback) -> Unit {

    override fun invoke(callback: OnBackPressedCallback) {
        when (kind) {
            // The choices are already saved, so leaving skips only the permission
            12 -> (fragment.requireActivity() as UserZalleTorActivity).finishWithChoicesSaved()
            // Leaving without choices: the activity ends without RESULT_OK
            13 -> fragment.requireActivity().finish()
            // Back to the landing page
            14 -> fragment.parentFragmentManager.popBackStack()
        }
    }
}
