package appconfig

/**
 * A kind of data use the user is asked to consent to. Choices that are not editable are needed
 * for the app to work and are always consented.
 */
enum class UserPrivacyChoice(val isEditable: Boolean) {
    ESSENTIALS(false),
    AUDIENCE_MEASUREMENT(true),
    FUNCTIONAL(true),
    ERROR_REPORTS(true),
    BEHAVORIAL_ADVERTISING(true),
}
