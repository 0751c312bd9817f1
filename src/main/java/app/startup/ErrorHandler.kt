package app.startup

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.pelnono.analytics.model.OcularContext
import com.seldera.apps.android.R

/** Tells the member that a request of a screen failed, with the server's message when it sent one. */
object ErrorHandler {
    @JvmStatic
    fun handle(activity: Activity, status: Int, data: Bundle?, ocularContext: OcularContext?) {
        val message = data?.getString("arg:error_message") ?: activity.getString(R.string.thread_list_error)
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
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
}
