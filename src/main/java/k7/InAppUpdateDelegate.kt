/*
 * Starts the Play store's flexible update flow from update info, once an update is available and
 * that type is allowed. An install-state listener posts a message when the download finishes and
 * then completes the update. A lifecycle observer unregisters the listener when the activity is
 * destroyed. appUpdateManager must be set before onUpdateInfo runs, or that call does nothing.
 */
package k7

import androidx.appcompat.app.AppCompatActivity
import app.commands.GlobalCommand
import app.commands.GlobalCommandHandler
import app.coroutines.DispatcherProvider
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.seldera.apps.android.R

/**
 * Offers the store's flexible update when a newer version is out, and tells the member once it
 * has been downloaded.
 */
class InAppUpdateDelegate(
    val activity: AppCompatActivity,
    val dispatcherProvider: DispatcherProvider,
    private val commandHandler: GlobalCommandHandler
) {
    /**
     * Null until it is set from outside; every use goes through a null check or a safe call.
     */
    var appUpdateManager: AppUpdateManager? = null

    private val installListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            commandHandler.handle(GlobalCommand.ShowMessage(R.string.in_app_update_downloaded))
            // Asks the manager to install the downloaded update right after posting the message.
            appUpdateManager?.completeUpdate()
        }
    }

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                appUpdateManager?.unregisterListener(installListener)
            }
        })
    }

    fun onUpdateInfo(info: AppUpdateInfo) {
        val manager = appUpdateManager ?: return
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        ) {
            // Removing the listener before adding it leaves one registration, even if onUpdateInfo
            // runs more than once.
            manager.unregisterListener(installListener)
            manager.registerListener(installListener)
            manager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE_UPDATE_FLOW)
        }
    }

    private companion object {
        /**
         * The request code under which the update flow's result comes back to the activity.
         */
        const val REQUEST_CODE_UPDATE_FLOW = 153
    }
}
