package progress

import android.app.Activity
import android.content.Intent

/**
 * How a web sign-in screen (activity) stands; kind 20 is Sign in with Apple's: the page is loading,
 * or it has ended with the ID token that it gave (the activity's result) or with none.
 */
class ProgressState(val activity: Activity, val kind: Int) {
    var loading = false
        private set

    fun onLoading(loading: Boolean) {
        this.loading = loading
    }

    /** The page has sent the person back: the activity ends with the token, or cancelled without one. */
    fun finish(extraName: String, token: String?) {
        if (token == null) {
            activity.setResult(Activity.RESULT_CANCELED)
        } else {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(extraName, token))
        }
        activity.finish()
    }
}
