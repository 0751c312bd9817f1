package app.startup

import android.app.Activity
import android.os.Bundle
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

    /** A form's request failed; fromPost tells a sent form from the form's own loading. */
    @JvmStatic
    fun handle(fragment: androidx.fragment.app.Fragment, status: Int, data: Bundle?, fromPost: Boolean) {
        handle(fragment.requireActivity(), status, data, null)
    }
}
