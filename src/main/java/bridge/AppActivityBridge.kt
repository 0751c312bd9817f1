package bridge

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.pelnono.apps.android.presentation.MainActivity
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity
import com.pelnono.presentation.home.BottomItem
import javax.inject.Inject

/** Opens the app's screens for the screens that must not know them. */
class AppActivityBridge @Inject constructor() : ActivityBridge {

    override fun openThreadSettings(activity: Activity) {
        try {
            activity.startActivity(Intent().setClassName(activity, THREAD_SETTINGS_ACTIVITY))
        } catch (e: ActivityNotFoundException) {
            // The settings screen is not part of this build yet.
        }
    }

    override fun createThreadSubmissionIntent(activity: Activity): Intent =
        Intent(activity, PostThreadActivity::class.java)

    override fun createMainIntent(context: Context, item: BottomItem): Intent = MainActivity.createIntent(context, item)

    private companion object {
        const val THREAD_SETTINGS_ACTIVITY = "com.pelnono.apps.android.app.activity.PreferenceActivity"
    }
}
