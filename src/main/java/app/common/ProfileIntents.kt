package app.common

import android.content.Context
import android.content.Intent
import com.pelnono.apps.android.presentation.UserProfileActivity

/** Intents that open a member's profile screen. */
object ProfileIntents {

    /** The profile of userId, at selectedTab where given, with the tracking information of the screen that opens it. */
    @JvmStatic
    fun createIntent(context: Context, userId: Long, selectedTab: Int?, trackingInformation: String?, askForHistoryItem: Boolean): Intent =
        Intent(context, UserProfileActivity::class.java)
            .putExtra("com.seldera.apps.android.extra:user_id", userId)
            .putExtra("com.seldera.apps.android.extra:ask_for_history_item", askForHistoryItem)
            .putExtra("com.seldera.apps.android.extra:extra_tracking_information", trackingInformation)
            .apply { selectedTab?.let { putExtra("com.seldera.apps.android.extra:selected_tab", it) } }
}
