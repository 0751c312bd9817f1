package bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pelnono.presentation.home.BottomItem

/** Opens the app's other screens for a fragment. */
interface ActivityBridge {

    /** Opens the settings of the thread lists. */
    fun openThreadSettings(activity: Activity)

    /** Returns the intent that opens the form for a new discussion thread. */
    fun createThreadSubmissionIntent(activity: Activity): Intent

    /** Returns the intent that opens the main activity on [item] of the bottom navigation. */
    fun createMainIntent(context: Context, item: BottomItem): Intent

    /** Opens the account settings of the member [userId]. */
    fun openAccountSettings(activity: Activity, userId: Long)
}
