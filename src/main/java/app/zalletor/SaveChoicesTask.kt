package app.zalletor

import appconfig.UserPrivacyChoice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import result.DataResultSuccess

class SaveChoicesTask(
    private val viewModel: UserZalleTorViewModel,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Saves an answer for every choice and that the choices were made, then hands over to
     * ChoicesSyncCollector. ESSENTIALS is only ever selected by acceptAll, since its switch cannot
     * be changed, so it marks that every choice is consented. Otherwise a choice keeps the stored
     * answer unless its switch was changed, and choices that cannot be edited are consented.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val selected = viewModel.selectedChoices.toMap()
        val acceptAll = selected[UserPrivacyChoice.ESSENTIALS] == true
        val stored = (viewModel.choicesRepository.source.getChoices().first() as? DataResultSuccess)
            ?.data.orEmpty()
        val choices = UserPrivacyChoice.values().associateWith { choice ->
            acceptAll || !choice.isEditable || (selected[choice] ?: stored[choice] ?: false)
        }
        viewModel.preferencesRepository.setChoices(choices)
        viewModel.consentRepository.setConsentGiven()
        ChoicesSyncCollector(viewModel).invoke(scope)
    }
}
