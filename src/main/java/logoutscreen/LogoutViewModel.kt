package logoutscreen

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.session.SessionManager
import javax.inject.Inject

/**
 * Logout page: ends the member's session, tells the user it has ended, with the reason given by
 * whoever ended it, and sends the user back to the start of the app when asked.
 */
class LogoutViewModel @Inject constructor(
    private val sessionManager: SessionManager,
    private val context: Context
) : ViewModel() {

    var reasonForLogout: String? = null

    private val mutableState = MutableLiveData<LogoutState>()
    val state: LiveData<LogoutState> = mutableState

    private val mutableEvents = MutableLiveData<LogoutEvent>()
    val events: LiveData<LogoutEvent> = mutableEvents

    fun start() {
        sessionManager.signOut(context)
        mutableState.value = LogoutState(reasonForLogout, ::onContinueClicked)
    }

    fun onContinueClicked() {
        mutableEvents.value = LogoutEvent.RESTART
    }
}

/** What the logout page shows; onContinue is run by its button. */
data class LogoutState(val reasonForLogout: String?, val onContinue: () -> Unit)

enum class LogoutEvent {
    RESTART
}
