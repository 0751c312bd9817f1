package app.model

/** A member followed or no longer followed, as the server answered. */
class FollowResult(@JvmField val userId: Long, @JvmField val username: String?)
