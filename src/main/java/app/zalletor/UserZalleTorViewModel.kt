package app.zalletor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.U_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appconfig.UserPrivacyChoice
import core.Analytics
import core.ChoicesFlow
import dispatchers.DispatcherProvider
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
    val eventChannel = U_2(1)
    val events: U_2 = eventChannel

    val stateLiveData = MutableLiveData<UserZalleTorState>()
    val state: LiveData<UserZalleTorState> = stateLiveData

    /**
     * Starts empty and holds only the choices set by switch changes or by acceptAll.
     */
    val selectedChoices = mutableMapOf<UserPrivacyChoice, Boolean>()

    fun initialize(applicationContext: Context) {
        // Cancelling the previous job keeps repeated initialize calls from running two loads at
        // once.
        collectJob?.cancel(null)
        collectJob = viewModelScope.launch(
            Dispatchers.IO,
            block = InitializeChoicesTask(applicationContext, this),
        )
    }

    fun showChoiceDetail(detail: ChoiceDetail) {
        // Customizing is offered only if some choice other than ESSENTIALS is in selectedChoices,
        // so an empty map gives false.
        val canCustomize = selectedChoices.any { it.key != UserPrivacyChoice.ESSENTIALS }
        eventChannel.l(ChoiceDetailEvent(detail, false, canCustomize))
    }

    fun onUserPrivacyChoiceChanged(choice: UserPrivacyChoice, isChecked: Boolean) {
        selectedChoices[choice] = isChecked
    }

    /**
     * Shows loading, then replaces all selections with ESSENTIALS set to true before the save task
     * starts. The event is sent without waiting for the save.
     */
    fun acceptAll() {
        stateLiveData.postValue(LoadingState())
        selectedChoices.clear()
        selectedChoices[UserPrivacyChoice.ESSENTIALS] = true
        viewModelScope.launch(Dispatchers.IO, block = SaveChoicesTask(this))
        eventChannel.l(AcceptAllEvent)
    }
}
