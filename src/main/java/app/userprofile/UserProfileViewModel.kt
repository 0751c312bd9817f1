package app.userprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.UserRetrofitService
import app.session.SessionManager
import com.pelnono.presentation.model.AccountState
import java.io.IOException
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The member that a profile screen shows, read from the server; on the main screen, one's own
 * profile: the account it shows, read again from the session on each refresh, with the server's member.
 */
class UserProfileViewModel(private val service: UserRetrofitService, private val sessionManager: SessionManager) :
    ViewModel(), UserProfileController {

    val user = MutableLiveData<JSONObject>()

    private val _account = MutableLiveData<AccountState>()
    val account: LiveData<AccountState> get() = _account

    fun load(userId: Long, askForHistoryItem: Boolean, refresh: Boolean) {
        viewModelScope.launch {
            try {
                val response = service.getUser(userId)
                val body = response.body()?.string()
                if (response.isSuccessful && body != null) user.value = JSONObject(body).getJSONObject("data")
            } catch (e: IOException) {
                // The header keeps what it shows.
            }
        }
    }

    override fun refresh() {
        val session = sessionManager.currentSession()
        _account.value = session
        session.userId?.let { load(it, false, true) }
    }
}
