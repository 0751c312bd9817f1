/*
 * Builds the battery-not-low, storage-not-low, network and battery-charging constraint trackers.
 * All four share the caller's TaskExecutor, and each is given the application context. The network
 * tracker is chosen by API level.
 */
package app.constraints

import android.content.Context
import android.os.Build
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.StorageNotLowTracker
import androidx.work.impl.utils.taskexecutor.TaskExecutor

class ConstraintTrackers(context: Context, taskExecutor: TaskExecutor) {

    val batteryTracker: ConstraintTracker<Boolean>
    val storageTracker: StorageNotLowTracker
    val networkTracker: ConstraintTracker<*>
    val batteryChargingTracker: ConstraintTracker<Boolean>

    init {
        // The application context is used, so the trackers never hold the context that was passed
        // in, which may be an Activity.
        val appContext = context.applicationContext
        batteryTracker = BatteryNotLowTracker(appContext, taskExecutor)
        storageTracker = StorageNotLowTracker(appContext, taskExecutor)

        // On API 24 (N) and up, the local NetworkStateTracker is used, because
        // registerDefaultNetworkCallback exists only from API 24. Older devices fall back to the
        // WorkManager tracker of the same name, so that class is written out in full.
        networkTracker = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkStateTracker(appContext, taskExecutor)
        } else {
            androidx.work.impl.constraints.trackers.NetworkStateTracker(appContext, taskExecutor)
        }
        batteryChargingTracker = BatteryChargingTracker(appContext, taskExecutor)
    }

}
