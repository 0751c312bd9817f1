package session

import authflow.FlowUser

/** The member that a sign-in or sign-up ends with, as the app keeps them: id, name and token. */
class MemberSession(val userId: Long, val username: String, val accessToken: String)

object Logger {
    /** The session of the member that the last step of sign-in or sign-up gives. */
    fun toSession(user: FlowUser): MemberSession = MemberSession(user.id, user.username, user.accessToken)
}
