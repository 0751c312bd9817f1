package app.startup

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import app.headertab.LoaderActivity
import app.content.editor.BaseFragment
import app.content.editor.BaseRecyclerFragment
import app.emptyview.EmptyViewListener
import app.settings.base.BaseSettingsFragment

import com.google.android.material.snackbar.Snackbar
import com.pelnono.analytics.model.OcularContext
import com.pelnono.apps.android.app.activity.MaintenanceActivity
import com.pelnono.apps.android.widget.EmptyView
import com.seldera.apps.android.R

/** The shared handling of a screen's failed request, by its status (Syncable's codes). */
object ErrorHandler {
    /** Tells the member that a request of a screen failed, with the server's message when it sent one. */
    @JvmStatic
    fun handle(activity: Activity, status: Int, data: Bundle?, ocularContext: OcularContext?) {
        val message = data?.getString("arg:error_message") ?: activity.getString(R.string.thread_list_error)
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Status 3, the server's maintenance answer, shows the maintenance screen in place of the app;
     * any other failure shows the screen's error in its empty view, with the server's message (in its
     * text, or else in a snackbar).
     */
    @JvmStatic
    fun handleError(fragment: Fragment, status: Int, data: Bundle?, ocularContext: OcularContext?) {
        val activity = fragment.activity ?: return
        if (status == 3) {
            MaintenanceActivity.start(activity)
        } else if (fragment is BaseSettingsFragment && fragment is EmptyViewListener) {
            fragment.emptyView.setType(fragment.errorType)
            fragment.showEmptyView()
        } else if (fragment is BaseFragment) {
            fragment.emptyView.setType(EmptyView.Type.INTERNAL_ERROR, data?.getString("arg:error_message"))
        } else {
            if (fragment is BaseRecyclerFragment<*, *>) fragment.emptyView.setType(fragment.errorEmptyType)
            handle(activity, status, data, ocularContext)
        }
    }

    /** A form's request failed; fromPost tells a sent form from the form's own loading. */
    @JvmStatic
    fun handle(fragment: androidx.fragment.app.Fragment, status: Int, data: Bundle?, fromPost: Boolean) {
        handle(fragment.requireActivity(), status, data, null)
    }

    @JvmStatic
    fun handle(activity: Activity, status: Int, data: Bundle?, fragmentManager: androidx.fragment.app.FragmentManager) {
        handle(activity, status, data, null)
    }

    @JvmStatic
    fun handleForFragment(fragment: Fragment, status: Int, data: Bundle?, fragmentManager: androidx.fragment.app.FragmentManager) {
        handle(fragment.requireActivity(), status, data, null)
    }

    /** A failure of a fragment's request; [silent] shows nothing. */
    @JvmStatic
    fun handleWithFragment(fragment: Fragment, status: Int, data: Bundle?, silent: Boolean) {
        if (!silent) handle(fragment.requireActivity(), status, data, null)
    }

    /** A failure shown on the activity, while its screen is seen. */
    @JvmStatic
    fun showInActivity(activity: Activity, status: Int, data: Bundle?, visible: Boolean) {
        if (visible) handle(activity, status, data, null)
    }

    @JvmStatic
    fun showInFragment(fragment: Fragment, status: Int, data: Bundle?, visible: Boolean) {
        if (visible) handle(fragment.requireActivity(), status, data, null)
    }

    /** Runs a header screen's loader again after it failed; with [reuseResult] a result it still holds is handed back instead. */
    @JvmStatic
    fun retryLoad(activity: LoaderActivity, loaderId: Int, args: Bundle?, reuseResult: Boolean) {
        val manager = LoaderManager.getInstance(activity)
        if (reuseResult) manager.initLoader(loaderId, args, activity.callbacks)
        else manager.restartLoader(loaderId, args, activity.callbacks)
    }
}
