package app.thread

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/** Back on a chooser screen ([kind] says which): the screen closes with no answer. */
class BackPressCallback(private val activity: Activity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
