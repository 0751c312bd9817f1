package app.threaddetail

import android.content.Intent
import androidx.lifecycle.Observer
import com.pelnono.apps.android.presentation.MainActivity
import com.pelnono.presentation.logout.LogoutActivity
import com.pelnono.presentation.model.AccountState
import com.seldera.apps.android.R

/**
 * Logs the member out of the main screen once their session ends elsewhere, as an account's
 * deletion ends it (no member known after one was); not while the screen is closing, as it is
 * when the log out screen itself ends the session.
 */
class ObserverWrapper(private val activity: MainActivity) : Observer<AccountState> {

    private var signedIn = false

    override fun onChanged(value: AccountState) {
        val ended = signedIn && value.userId == null
        signedIn = value.userId != null
        if (ended && !activity.isFinishing) {
            activity.startActivity(
                Intent(activity, LogoutActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("com.pelnono.presentation.extra:reason_for_logout", activity.getString(R.string.logout_standard_message))
            )
        }
    }
}
