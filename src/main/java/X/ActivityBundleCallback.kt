package X

import android.os.Bundle
import app.zalletor.UserZalleTorActivity
import com.pelnono.apps.android.presentation.MainActivity

/**
 * Answers whether the privacy choices are to be asked first (kind 22): if so, the main activity
 * starts the choices screen for its result; else it shows its content at once.
 */
class ActivityBundleCallback(
    private val kind: Int,
    private val activity: MainActivity,
    private val savedInstanceState: Bundle?
) : (Boolean) -> Unit {

    override fun invoke(askChoices: Boolean) {
        if (askChoices) {
            activity.startActivityForResult(UserZalleTorActivity.createIntent(activity), REQUEST_CODE_USER_PRIVACY_CHOICES)
        } else {
            activity.showMainContent(savedInstanceState)
        }
    }

    private companion object {
        const val REQUEST_CODE_USER_PRIVACY_CHOICES = 20443
    }
}
