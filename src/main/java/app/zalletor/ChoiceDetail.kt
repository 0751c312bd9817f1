package app.zalletor

import appconfig.UserPrivacyChoice

/**
 * The privacy choice whose details are to be shown.
 */
data class ChoiceDetail(val choice: UserPrivacyChoice)
