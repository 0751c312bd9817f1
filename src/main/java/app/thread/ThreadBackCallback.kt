package app.thread

import androidx.activity.OnBackPressedCallback

/** Back on a thread's form (kind 6 discussion, 7 feedback): the keyboard goes, then the screen. */
class ThreadBackCallback(private val activity: ThreadSubmissionActivity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        uiutils.hideKeyboard(activity)
        activity.finish()
    }
}
