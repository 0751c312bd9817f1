package presentation.useractions

import app.model.DisplayModel
import app.user.RecentActivitiesTooltipDisplayModel
import app.user.UserPlaceholderActionDisplayModel

/**
 * One thing that the member did: posted the thread [threadTitle], or, with [comment], commented on
 * it; [time] in epoch seconds.
 */
data class UserActionModel(
    val threadId: Long,
    val threadTypeId: Long,
    val threadTitle: String,
    val comment: String?,
    val time: Long,
) : DisplayModel

/** A grey action row while the member's actions load. */
data class UserActionPlaceholderModel(val position: Int) : DisplayModel

/** The first grey row while the member's actions load. */
object PlaceholderItem : UserPlaceholderActionDisplayModel

/** The tooltip over the member's recent activities. */
object RecentActivityTooltipModel : RecentActivitiesTooltipDisplayModel

/** The state of the list while the server's answer is awaited. */
object ApiResponse
