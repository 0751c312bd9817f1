package app.zalletor

/**
 * What the privacy choices list shows.
 */
sealed class UserZalleTorState

/**
 * Choices are being loaded or saved; they cannot be saved meanwhile.
 */
class LoadingState : UserZalleTorState()

/**
 * The choices to show, empty when they could not be loaded.
 */
class LoadedState(val items: List<UserPrivacyChoiceItem>) : UserZalleTorState()
