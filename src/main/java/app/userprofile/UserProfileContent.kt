package app.userprofile

import org.json.JSONObject

/** What another member's profile menu offers. */
interface ProfileMenuState {
    fun canReport(): Boolean
    fun canIgnore(): Boolean
    fun canUnignore(): Boolean
}

/** The profile screen's state: its content, the member as the server gives them. */
data class UserProfileState(val content: UserProfileContent = UserProfileContent())

/**
 * The member of a profile and what its menu offers: report, mute or unmute to a signed-in member
 * on another's profile; share and the browser on the member's web page.
 */
data class UserProfileContent(
    val username: String? = null,
    val title: String? = null,
    val description: String? = null,
    val threadCount: Int = 0,
    val followerCount: Int = 0,
    val muted: Boolean = false,
    val othersProfile: Boolean = false,
    val shareTitle: String? = null,
    val shareLink: String? = null,
    val webUrl: String? = null,
) : ProfileMenuState {

    override fun canReport() = othersProfile

    override fun canIgnore() = othersProfile && !muted

    override fun canUnignore() = othersProfile && muted

    companion object {
        /** The server's member, seen by the signed-in member signedInUserId (null: none). */
        fun of(user: JSONObject, signedInUserId: Long?): UserProfileContent {
            val link = user.optString("share_url").takeIf { it.isNotEmpty() }
            return UserProfileContent(
                user.optString("username"), user.optString("title"), user.optString("description"),
                user.optInt("thread_count"), user.optInt("follower_count"), user.optBoolean("muted"),
                signedInUserId != null && signedInUserId != user.optLong("id"),
                user.optString("username"), link, link,
            )
        }
    }
}
