package app.userprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.commands.GlobalCommand
import app.remote.UserRetrofitService
import app.session.IgnoreRepository
import app.session.SessionManager
import com.pelnono.presentation.model.AccountState
import com.seldera.apps.android.R
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import results.DataResultSuccess

/**
 * The member that a profile screen shows, read from the server; on the main screen, one's own
 * profile: the account it shows, read again from the session on each refresh, with the server's member.
 * Another member's header also offers report, mute and unmute, share and the browser (its menu,
 * from state), whose commands it posts to events.
 */
class UserProfileViewModel(
    private val service: UserRetrofitService,
    private val sessionManager: SessionManager,
    private val ignoreRepository: IgnoreRepository,
    private val handle: SavedStateHandle,
) : ViewModel(), UserProfileController {

    val user = MutableLiveData<JSONObject>()

    private val _account = MutableLiveData<AccountState>()
    val account: LiveData<AccountState> get() = _account

    private val _state = MutableStateFlow(UserProfileState())
    val state: StateFlow<UserProfileState> get() = _state

    /** The commands for the screen's global command handler: share, the browser, messages. */
    val events = MutableLiveData<GlobalCommand>()
    val globalCommands: LiveData<GlobalCommand> get() = events

    var reportJob: Job? = null
    var ignoreJob: Job? = null
    var unignoreJob: Job? = null

    /** The member shown, kept in the saved state (first from the screen's arguments). */
    val userId: Long get() = handle["state:default_user_id"] ?: -1L
    val askForHistoryItem: Boolean get() = handle["state:default_ask_for_history_item"] ?: false

    fun load(userId: Long, askForHistoryItem: Boolean, reload: Boolean) {
        handle["state:default_user_id"] = userId
        handle["state:default_ask_for_history_item"] = askForHistoryItem
        viewModelScope.launch {
            try {
                val response = service.getUser(userId)
                val body = response.body()?.string()
                if (response.isSuccessful && body != null) {
                    val member = JSONObject(body).getJSONObject("data")
                    user.value = member
                    _state.value = UserProfileState(UserProfileContent.of(member, sessionManager.currentSession().userId))
                }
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

    /** Reports the member to the moderators. */
    suspend fun reportUser() {
        val reported = try {
            service.reportUser(userId).isSuccessful
        } catch (e: IOException) {
            false
        }
        events.postValue(GlobalCommand.ShowMessage(if (reported) R.string.user_profile_reported else R.string.snackbar_error_network))
    }

    /** Mutes the member: the server leaves their threads out of one's lists. */
    fun ignoreUser() = setIgnored(true)

    fun unignoreUser() = setIgnored(false)

    private fun setIgnored(ignore: Boolean) {
        val result = if (ignore) ignoreRepository.ignore(userId) else ignoreRepository.unignore(userId)
        if (result is DataResultSuccess) {
            events.postValue(GlobalCommand.ShowMessage(if (ignore) R.string.user_profile_muted else R.string.user_profile_unmuted))
            viewModelScope.launch { load(userId, askForHistoryItem, true) }
        } else {
            events.postValue(GlobalCommand.ShowMessage(R.string.snackbar_error_network))
        }
    }
}
