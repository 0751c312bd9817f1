package app.thread

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Back on a form (kind 12: the deal form): the keyboard goes, then the screen. */
class ThreadBackPressedCallback(private val fragment: Fragment, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val activity = fragment.activity ?: return
        uiutils.hideKeyboard(activity)
        activity.finish()
    }
}
