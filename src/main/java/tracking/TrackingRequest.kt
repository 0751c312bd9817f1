package tracking

/**
 * The filter of the discussion lists: the group to show (null for all groups), whether it is the
 * filter the screen starts with, and the tracking information of how the user got there.
 */
data class TrackingRequest(
    val groupId: Long?,
    val initial: Boolean,
    val trackingInformation: String?,
)
