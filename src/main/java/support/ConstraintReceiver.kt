package support

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.constraints.ReceiverConstraintTracker

/**
 * Hands each broadcast to the tracker that registered it. kind 7 is the receiver of a
 * ReceiverConstraintTracker, the only role it has.
 */
class ConstraintReceiver(val tracker: ReceiverConstraintTracker<*>, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        tracker.onBroadcastReceived(intent)
    }
}
