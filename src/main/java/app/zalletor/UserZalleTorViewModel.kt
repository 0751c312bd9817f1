/*
 * Holds the state for the user privacy choices screens, shared by fragments of one activity. Each
 * MutableLiveData field is exposed read-only through a paired LiveData field, and selectedChoices
 * collects the user's picks as they change. Background tasks are launched in viewModelScope on the
 * IO dispatcher and report back through the state and event streams.
 */
package app.zalletor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appconfig.UserPrivacyChoice
import core.Analytics
import core.ChoicesFlow
import app.coroutines.DispatcherProvider
import domain.ChoicesRepository
import domain.ConsentRepository
import domain.PolicyRepository
import domain.PreferencesRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import settings.SettingsRepository

class UserZalleTorViewModel @Inject constructor(
    val dispatchers: DispatcherProvider,
    val choicesRepository: ChoicesRepository,
    val consentRepository: ConsentRepository,
    val policyRepository: PolicyRepository,
    val preferencesRepository: PreferencesRepository,
    val settingsRepository: SettingsRepository,
    val analytics: Analytics,
    val choicesFlow: ChoicesFlow,
    val choiceConfig: ChoiceConfig,
) : ViewModel() {

    var collectJob: Job? = null
    val eventChannel = MutableLiveData<UserZalleTorEvent>()
    val events: LiveData<UserZalleTorEvent> = eventChannel

    val stateLiveData = MutableLiveData<UserZalleTorState>()
    val state: LiveData<UserZalleTorState> = stateLiveData

    /**
     * True while the user still has to make the privacy choices, false once they are saved. Set by
     * initialize and after a save.
     */
    val isUserZalleTorEnabledLiveData = MutableLiveData<Boolean>()
    val isUserZalleTorEnabled: LiveData<Boolean> = isUserZalleTorEnabledLiveData

    val selectedChoices = mutableMapOf<UserPrivacyChoice, Boolean>()

    fun initialize(applicationContext: Context) {
        // Cancelling the previous job first means only the latest initialize call keeps its task
        // running.
        collectJob?.cancel(null)
        collectJob = viewModelScope.launch(
            Dispatchers.IO,
            block = InitializeChoicesTask(applicationContext, this),
        )
    }

    fun showChoiceDetail(detail: ChoiceDetail) {
        // Only the keys count: {ESSENTIALS=true} gives false, while {ESSENTIALS=true,
        // FUNCTIONAL=false} gives true.
        val canCustomize = selectedChoices.any { it.key != UserPrivacyChoice.ESSENTIALS }
        eventChannel.setValue(ChoiceDetailEvent(detail, false, canCustomize))
    }

    fun onUserPrivacyChoiceChanged(choice: UserPrivacyChoice, isChecked: Boolean) {
        selectedChoices[choice] = isChecked
    }

    /**
     * Posts a loading state, narrows selectedChoices to ESSENTIALS mapped to true, starts
     * SaveChoicesTask, and sends AcceptAllEvent at once without waiting for the save; because of
     * setValue, this must be called on the main thread.
     */
    fun acceptAll() {
        stateLiveData.postValue(LoadingState())
        selectedChoices.clear()
        selectedChoices[UserPrivacyChoice.ESSENTIALS] = true
        viewModelScope.launch(Dispatchers.IO, block = SaveChoicesTask(this))
        eventChannel.setValue(AcceptAllEvent)
    }
}
