/*
 * Adds broadcast-based tracking to ConstraintTracker. startTracking registers one receiver on the
 * application context, using the subclass's filter, and stopTracking unregisters that same
 * receiver.
 */
package app.constraints

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.Logger
import support.ConstraintReceiver
import androidx.work.impl.utils.taskexecutor.TaskExecutor

// Broadcast-receiver constraint tracker
abstract class ReceiverConstraintTracker<T>(
    context: Context,
    taskExecutor: TaskExecutor
) : ConstraintTracker<T>(context, taskExecutor) {

    val receiver = ConstraintReceiver(this, 7)

    /**
     * Called on every startTracking, so the filter may differ between starts.
     */
    abstract fun getIntentFilter(): IntentFilter

    abstract fun onBroadcastReceived(intent: Intent)

    final override fun startTracking() {
        Logger.get()
        appContext.registerReceiver(receiver, getIntentFilter())
    }

    final override fun stopTracking() {
        Logger.get()
        appContext.unregisterReceiver(receiver)
    }

}
