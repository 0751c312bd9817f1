package callbacks

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/**
 * Back on a screen that closes itself rather than going back through fragments; kind 9, the search
 * filters, closes as it opened, without a transition and leaving the result unset (cancelled).
 */
class BackPressedCallback(private val activity: Activity, private val kind: Int) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        activity.finish()
        if (kind == 9) {
            activity.overridePendingTransition(0, 0)
        }
    }
}
