/*
 * Hands an activity, or a fragment's activity if it has one, to uiutils.hideKeyboard; otherwise it
 * does nothing.
 */
package app.keyboard

import android.app.Activity
import androidx.fragment.app.Fragment

object KeyboardHelper {
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        fragment.activity?.let { uiutils.hideKeyboard(it) }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) = uiutils.hideKeyboard(activity)
}
