package main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.commands.GlobalCommand
import com.pelnono.presentation.base.VisibilityAction
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State shared by the main activity and the screens it hosts.
 */
class MainViewModel @Inject constructor(
    private val currentUserFetcher: CurrentUserFetcher
) : ViewModel() {

    private var fetchJob: Job? = null

    private var currentUserFetched = false

    private val _globalCommands = MutableLiveData<GlobalCommand>()

    /** Commands for the main screen, whichever tab shows. */
    val globalCommands: LiveData<GlobalCommand> get() = _globalCommands

    /** Whether the member has seen the main screen's notice. */
    var noticeShown = false
        private set

    fun markNoticeShown() {
        noticeShown = true
    }

    private val _visibility = MutableLiveData<VisibilityAction>()

    /** What the hosted screen last asked of the main screen's shared parts. */
    val visibility: LiveData<VisibilityAction> get() = _visibility

    fun updateVisibility(action: VisibilityAction) {
        _visibility.value = action
    }

    /**
     * Fetches the signed-in user, unless that already succeeded or a fetch is running. A failed
     * fetch is tried again on the next call.
     */
    fun fetchCurrentUserIfNeeded() {
        if (currentUserFetched || fetchJob?.isActive == true) return
        fetchJob = viewModelScope.launch {
            currentUserFetched = currentUserFetcher.fetchCurrentUser()
        }
    }
}
