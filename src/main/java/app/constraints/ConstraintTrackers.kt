package app.constraints

import android.content.Context
import android.os.Build
import app.ui.threads.ConstraintTracker
import tasks.TaskExecutor

class ConstraintTrackers(context: Context, taskExecutor: TaskExecutor) {

    val batteryTracker: ConstraintTracker
    val storageTracker: BroadcastTracker
    val networkTracker: ConstraintTracker
    val batteryChargingTracker: ConstraintTracker

    init {
        // Trackers get the application context, so none of them holds an Activity.
        val appContext = context.applicationContext
        batteryTracker = BroadcastTracker(appContext, taskExecutor, 0)
        storageTracker = BroadcastTracker(appContext, taskExecutor, 1)

        // Below API 24 (N) a different tracker supplies network state; callers only see
        // ConstraintTracker.
        networkTracker = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkStateTracker(appContext, taskExecutor)
        } else {
            RuntimeComponent(appContext, taskExecutor)
        }
        batteryChargingTracker = BroadcastTracker(appContext, taskExecutor, 2)
    }

}
