package profile

/** The member that the profile pages are to show, as a new intent names them. */
data class UserProfileEvent(val selectedUserId: Long?, val extraTrackingInfo: String?)
