package callbacks

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import app.zalletor.UserZalleTorActivity

/**
 * Result of a permission request made by [fragment], handled as [kind] says: 24 ends the privacy
 * choices, whether or not the notifications permission was granted.
 */
class PermissionResultCallback(
    private val fragment: Fragment,
    private val kind: Int,
) : ActivityResultCallback<Boolean> {

    override fun onActivityResult(result: Boolean) {
        when (kind) {
            24 -> (fragment.requireActivity() as UserZalleTorActivity).finishWithChoicesSaved()
        }
    }
}
