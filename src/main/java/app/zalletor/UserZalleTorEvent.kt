package app.zalletor

/**
 * One-off events of the privacy choices screen.
 */
sealed class UserZalleTorEvent

class ChoiceDetailEvent(
    val detail: ChoiceDetail,
    val isAcceptAllOffered: Boolean,
    val canCustomize: Boolean,
) : UserZalleTorEvent()

/**
 * The user accepted every choice. The choices may still be being saved.
 */
object AcceptAllEvent : UserZalleTorEvent()
