package app.thread

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import app.zalletor.UserZalleTorActivity
import com.pelnono.apps.android.app.activity.DispatchActivity

/**
 * Runs a dispatch screen's work once the privacy choices allow it: while they are still to be made
 * (true), the work waits as the screen's pending action, run when the choices screen answers OK;
 * else it runs at once, on the screen's first creation only (a recreated screen's loaders carry on).
 * Kind 1: DispatchActivity loads its intent's Uri.
 */
class DispatchObserver(
    private val kind: Int,
    private val activity: Activity,
    private val savedInstanceState: Bundle?
) : Observer<Boolean> {

    constructor(activity: DispatchActivity, savedInstanceState: Bundle?) : this(1, activity, savedInstanceState)

    override fun onChanged(value: Boolean) {
        val dispatchActivity = activity as DispatchActivity
        val work = Runnable { dispatchActivity.loadUri(dispatchActivity.intent.data, false) }
        if (value) {
            dispatchActivity.pendingAction = work
            activity.startActivityForResult(UserZalleTorActivity.createIntent(activity), REQUEST_CODE_USER_PRIVACY_CHOICES)
        } else if (savedInstanceState == null) {
            work.run()
        }
    }

    private companion object {
        const val REQUEST_CODE_USER_PRIVACY_CHOICES = 20443
    }
}
