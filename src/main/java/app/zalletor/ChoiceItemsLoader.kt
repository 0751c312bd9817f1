/*
 * Builds the rows for the privacy choices list and publishes them as the view model's state. The
 * loader is a suspend function taking a CoroutineScope, so it can be passed straight to launch as
 * its block; the options fragment starts it on the IO dispatcher. It reads one snapshot of
 * choice-to-consent entries, turns each into a UserPrivacyChoiceItem with strings and switch
 * flags, and posts a LoadedState.
 */
package app.zalletor

import appconfig.UserPrivacyChoice
import com.seldera.apps.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import result.DataResultError
import result.DataResultSuccess
import ui.ResourceText

class ChoiceItemsLoader(
    private val viewModel: UserZalleTorViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // first() takes only the first emission and then stops collecting, so later repository
        // updates do not rebuild the list.
        val loadResult = viewModel.choicesRepository.source.getChoices().first()
        val items = when (loadResult) {
            is DataResultSuccess -> loadResult.data.map { choiceEntry ->
                val choice = choiceEntry.key
                // Choices that cannot be edited are always shown as consented
                val consentChecked = choiceEntry.value || !choice.isEditable
                // A non-editable choice gets a disabled switch, so with the line above it shows as
                // a locked, checked row; for example, an entry mapped to false whose choice is not
                // editable gives checked true and enabled false.
                val enabled = choice.isEditable
                val (titleRes, descriptionRes) = when (choice) {
                    UserPrivacyChoice.ESSENTIALS ->
                        ResourceText(R.string.fragment_user_privacy_choice_essential_title) to
                            ResourceText(R.string.fragment_user_privacy_choice_essential_description)
                    UserPrivacyChoice.AUDIENCE_MEASUREMENT ->
                        ResourceText(R.string.fragment_user_privacy_choice_audience_measurement_title) to
                            ResourceText(R.string.fragment_user_privacy_choice_audience_measurement_description)
                    UserPrivacyChoice.FUNCTIONAL ->
                        ResourceText(R.string.fragment_user_privacy_choice_functional_title) to
                            ResourceText(R.string.fragment_user_privacy_choice_functional_description)
                    UserPrivacyChoice.ERROR_REPORTS ->
                        ResourceText(R.string.fragment_user_privacy_choice_error_reports_title) to
                            ResourceText(R.string.fragment_user_privacy_choice_error_reports_description)
                    UserPrivacyChoice.BEHAVORIAL_ADVERTISING ->
                        ResourceText(R.string.fragment_user_privacy_choice_behavioral_advertising_title) to
                            ResourceText(R.string.fragment_user_privacy_choice_behavioral_advertising_description)
                }

                UserPrivacyChoiceItem(
                    id = choice.hashCode(),
                    choice = choice,
                    title = titleRes,
                    description = descriptionRes,
                    isSwitchChecked = consentChecked,
                    isSwitchEnabled = enabled,
                )
            }
            is DataResultError -> {
                loadResult.error
                emptyList()
            }
        }

        // postValue is used because this runs off the main thread; on a load error the state still
        // becomes LoadedState, with an empty list.
        viewModel.stateLiveData.postValue(LoadedState(items))
    }
}
