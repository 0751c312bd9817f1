package app.thread

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import app.zalletor.UserZalleTorActivity
import com.pelnono.apps.android.app.activity.AndroidNotificationDispatchActivity
import com.pelnono.apps.android.app.activity.DispatchActivity

/**
 * Runs a dispatch screen's work once the privacy choices allow it: while they are still to be made
 * (true), the work waits as the screen's pending action, run when the choices screen answers OK;
 * else it runs at once, on the screen's first creation only (a recreated screen's loaders carry on).
 * Kind 0: AndroidNotificationDispatchActivity opens its notification's screens and closes; kind 1:
 * DispatchActivity loads its intent's Uri.
 */
class DispatchObserver(
    private val kind: Int,
    private val activity: Activity,
    private val savedInstanceState: Bundle?
) : Observer<Boolean> {

    constructor(activity: DispatchActivity, savedInstanceState: Bundle?) : this(1, activity, savedInstanceState)

    override fun onChanged(value: Boolean) {
        val work = if (kind == 0) {
            Runnable {
                (activity as AndroidNotificationDispatchActivity).handleIntent(activity.intent)
                if (!activity.isFinishing) activity.finish()
            }
        } else {
            Runnable { (activity as DispatchActivity).loadUri(activity.intent.data, false) }
        }
        if (value) {
            if (activity is AndroidNotificationDispatchActivity) activity.pendingAction = work
            if (activity is DispatchActivity) activity.pendingAction = work
            activity.startActivityForResult(UserZalleTorActivity.createIntent(activity), REQUEST_CODE_USER_PRIVACY_CHOICES)
        } else if (savedInstanceState == null) {
            work.run()
        }
    }

    private companion object {
        const val REQUEST_CODE_USER_PRIVACY_CHOICES = 20443
    }
}
