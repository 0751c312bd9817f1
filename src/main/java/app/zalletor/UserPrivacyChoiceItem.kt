package app.zalletor

import app.model.DisplayModel
import appconfig.UserPrivacyChoice
import ui.ResourceText

/**
 * One row of the privacy choices list.
 */
data class UserPrivacyChoiceItem(
    val id: Int,
    val choice: UserPrivacyChoice,
    val title: ResourceText,
    val description: ResourceText,
    val isSwitchChecked: Boolean,
    val isSwitchEnabled: Boolean,
) : DisplayModel
