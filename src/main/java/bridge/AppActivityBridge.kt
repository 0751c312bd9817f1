/*
 * Implements ActivityBridge with the app's own activity classes, so that callers reach these
 * screens through the interface alone. Two methods start an activity from the given activity at
 * once; the other two only build an intent and leave starting it to the caller.
 */
package bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pelnono.apps.android.app.activity.AdvancedUserProfileEditionActivity
import com.pelnono.apps.android.app.activity.PreferenceActivity
import com.pelnono.apps.android.presentation.MainActivity
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity
import com.pelnono.presentation.home.BottomItem
import javax.inject.Inject

/** Opens the app's screens for the screens that must not know them. */
class AppActivityBridge @Inject constructor() : ActivityBridge {

    override fun openThreadSettings(activity: Activity) {
        activity.startActivity(PreferenceActivity.createThreadListSettingsIntent(activity))
    }

    override fun createThreadSubmissionIntent(activity: Activity): Intent =
        Intent(activity, PostThreadActivity::class.java)

    override fun createMainIntent(context: Context, item: BottomItem): Intent = MainActivity.createIntent(context, item)

    override fun openAccountSettings(activity: Activity, userId: Long) {
        // The member id rides in the intent as a long extra under this key, so the opened screen
        // has to read it as a long under the same key.
        activity.startActivity(Intent(activity, AdvancedUserProfileEditionActivity::class.java)
            .putExtra("com.seldera.apps.android.extra:user_id", userId))
    }
}
