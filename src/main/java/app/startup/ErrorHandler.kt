package app.startup

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.emptyview.EmptyViewListener
import app.settings.base.BaseSettingsFragment
import com.pelnono.analytics.model.OcularContext
import com.pelnono.apps.android.app.activity.MaintenanceActivity

/** The shared handling of a screen's failed load, by its status (Syncable's codes). */
object ErrorHandler {

    /**
     * Status 3, the server's maintenance answer, shows the maintenance screen in place of the app;
     * any other failure shows the screen's error in its empty view.
     */
    @JvmStatic
    fun handleError(fragment: Fragment, status: Int, data: Bundle?, ocularContext: OcularContext?) {
        val activity = fragment.activity ?: return
        if (status == 3) {
            MaintenanceActivity.start(activity)
        } else if (fragment is BaseSettingsFragment && fragment is EmptyViewListener) {
            fragment.emptyView.setType(fragment.errorType)
            fragment.showEmptyView()
        }
    }
}
