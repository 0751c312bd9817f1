package app.thread

import androidx.activity.OnBackPressedCallback

/** Back on a thread screen: the keyboard goes first, then the screen. */
class ThreadActivityBackCallback(private val activity: AbstractThreadActivity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        app.keyboard.KeyboardUtils.hide(activity.commentInput)
        activity.finish()
    }
}
