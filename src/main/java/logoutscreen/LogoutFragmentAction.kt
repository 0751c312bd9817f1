package logoutscreen

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

/**
 * Actions of the logout page. Kind 0 answers the back button and kind 1 the page's events; both
 * start the app again from its launcher screen in a new task, so no screen of the ended session
 * stays behind.
 */
class LogoutFragmentAction(private val fragment: Fragment, val kind: Int) :
    () -> Unit,
    Observer<LogoutEvent> {

    override fun invoke() {
        restart()
    }

    override fun onChanged(value: LogoutEvent) {
        restart()
    }

    private fun restart() {
        val activity = fragment.requireActivity()
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
