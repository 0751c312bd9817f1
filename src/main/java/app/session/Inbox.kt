package app.session

import app.model.TrackingInfo
import results.DataResult

/** The REST calls of the inbox, as the inbox screens hold them. */
interface ConversationsApi

/** Reads what the server tells of a member for the inbox (the tracking of their profile). */
interface InboxRepository {
    fun fetch(request: InboxRequest): DataResult<TrackingInfo>
}

/** Asks for a member, by id, for the inbox. */
class InboxRequest(val userId: Long, val askForHistoryItem: Boolean)

/** Asks for the signed-in member's inbox rights. */
class InboxFragment(val askForHistoryItem: Boolean, val loggedInUser: Boolean)
