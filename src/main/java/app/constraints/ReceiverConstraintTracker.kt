package app.constraints

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.ui.threads.ConstraintTracker
import app.logging.Logger
import support.ConstraintReceiver
import tasks.TaskExecutor

// Broadcast-receiver constraint tracker
abstract class ReceiverConstraintTracker(
    context: Context,
    taskExecutor: TaskExecutor
) : ConstraintTracker(context, taskExecutor) {

    val receiver = ConstraintReceiver(this, 7)

    abstract fun getIntentFilter(): IntentFilter

    abstract fun onBroadcastReceived(intent: Intent)

    /**
     * Final, so subclasses only supply the filter and handle broadcasts; registration and
     * unregistration stay paired here.
     */
    final override fun startTracking() {
        Logger.get()
        appContext.registerReceiver(receiver, getIntentFilter())
    }

    final override fun stopTracking() {
        Logger.get()
        // Android throws IllegalArgumentException if this receiver is not registered, so call this
        // only after startTracking.
        appContext.unregisterReceiver(receiver)
    }

}
