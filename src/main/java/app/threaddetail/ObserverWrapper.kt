package app.threaddetail

import android.content.Intent
import androidx.lifecycle.Observer
import com.pelnono.apps.android.presentation.MainActivity
import com.pelnono.presentation.logout.LogoutActivity
import com.pelnono.presentation.model.AccountDeletedState
import com.pelnono.presentation.model.AccountState
import com.seldera.apps.android.R

/** Logs the member out of the main screen once the session says the account was deleted. */
class ObserverWrapper(private val activity: MainActivity) : Observer<AccountState> {

    override fun onChanged(value: AccountState) {
        if (value is AccountDeletedState) {
            activity.startActivity(
                Intent(activity, LogoutActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("com.pelnono.presentation.extra:reason_for_logout", activity.getString(R.string.logout_standard_message))
            )
        }
    }
}
