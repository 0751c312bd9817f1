/*
 * Static wrappers callable from Java: one hides the keyboard through KeyboardHelper, and one
 * collects a flow only while the fragment's lifecycle is at least STARTED.
 */
package app.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.keyboard.KeyboardHelper
import flowcollect.collectWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object FragmentUtils {
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) = KeyboardHelper.hideKeyboard(fragment)

    /** Hands flow's values to collector while the fragment is started. */
    @JvmStatic
    fun <T> collectWhenStarted(fragment: Fragment, flow: Flow<T>, collector: FlowCollector<T>) =
        fragment.collectWithLifecycle(Lifecycle.State.STARTED, flow, collector)
}
