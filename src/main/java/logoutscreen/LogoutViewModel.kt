package logoutscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Logout page: tells the user the session has ended, with the reason given by whoever ended it,
 * and sends the user back to the start of the app when asked.
 */
class LogoutViewModel @Inject constructor() : ViewModel() {

    var reasonForLogout: String? = null

    private val mutableState = MutableLiveData<LogoutState>()
    val state: LiveData<LogoutState> = mutableState

    private val mutableEvents = MutableLiveData<LogoutEvent>()
    val events: LiveData<LogoutEvent> = mutableEvents

    fun start() {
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
