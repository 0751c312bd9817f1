package app.zalletor

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class InitializeChoicesTask(
    private val applicationContext: Context,
    private val viewModel: UserZalleTorViewModel,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Posts whether the user still has to make the privacy choices: only when this build asks for
     * them and they were not saved before.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val isEnabled = viewModel.settingsRepository.isUserZalleTorEnabled(applicationContext) &&
            !viewModel.consentRepository.isConsentGiven()
        viewModel.isUserZalleTorEnabledLiveData.postValue(isEnabled)
    }
}
