package app.threaddetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.session.SessionManager
import app.userprofile.UserProfileController
import com.pelnono.presentation.model.AccountState
import javax.inject.Inject

/**
 * Activity-wide state of the current member's profile screen: the account it shows, read again
 * from the session on each refresh.
 */
class UserProfileViewModel @Inject constructor(private val sessionManager: SessionManager) : ViewModel(), UserProfileController {

    private val _account = MutableLiveData<AccountState>()
    val account: LiveData<AccountState> get() = _account

    override fun refresh() {
        _account.value = sessionManager.currentSession()
    }
}
