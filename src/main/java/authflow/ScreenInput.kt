/*
 * Turns the server's JSON answer about the next sign-in or sign-up step into plain objects.
 * fromJson reads "next_screen" as the screen name, the "args" object into ScreenArgs and an
 * optional "extra" object into ScreenExtra. Nested objects such as the user, the regulation
 * entries and the numbered extra are each built by a small reader of their own. Keys that must be
 * present, such as next_screen or the user's id, throw JSONException when they are missing, and
 * that aborts the whole parse.
 */
package authflow

import org.json.JSONObject

/**
 * The server's answer about the next step of sign-in or sign-up (POST auth_flow): the screen's
 * name, its args and, for some screens, extra figures.
 */
class ScreenInput(val screenName: String, val args: ScreenArgs, val extra: ScreenExtra?) {

    companion object {
        /** Reads the answer's data object; an arg that is absent or null stays null. */
        @JvmStatic
        fun fromJson(data: JSONObject): ScreenInput {
            // A missing "args" object is read as an empty one, so every arg comes out null instead
            // of throwing.
            val args = data.optJSONObject("args") ?: JSONObject()
            return ScreenInput(
                data.getString("next_screen"),
                ScreenArgs(
                    ticket = args.string("ticket"),
                    flowId = args.string("flow_id"),
                    email = args.string("email"),
                    password = args.string("password"),
                    secret = args.string("secret"),
                    user = args.optJSONObject("user")?.let {
                        // All four user fields must be present, so one missing field makes the
                        // whole answer fail to parse.
                        FlowUser(it.getLong("id"), it.getString("username"), it.getString("email"), it.getString("access_token"))
                    },
                    termsAccepted = args.bool("terms_accepted"),
                    firstName = args.string("first_name"),
                    lastName = args.string("last_name"),
                    regulation = args.optJSONObject("regulation")?.let(::regulationEntry),
                    otherRegulation = args.optJSONObject("other_regulation")?.let(::regulationEntry),
                    nickname = args.string("nickname")?.let(::Nickname),
                    newsletter = args.bool("newsletter"),
                    username = args.string("username"),
                    displayName = args.string("display_name"),
                ),
                data.optJSONObject("extra")?.let { extra ->
                    ScreenExtra(extra.optJSONObject("numbered")?.let { Numbered(it.getInt("count"), it.getInt("position")) })
                }
            )
        }

        /**
         * isNull is true both for an absent key and for a JSON null, so {} and {"email": null}
         * both give null.
         */
        private fun JSONObject.string(name: String): String? = if (isNull(name)) null else getString(name)

        private fun JSONObject.bool(name: String): Boolean? = if (isNull(name)) null else getBoolean(name)

        /**
         * An entry must have a name. Its inner regulation is optional, but when present it needs a
         * title, while its url may be null.
         */
        private fun regulationEntry(json: JSONObject) = RegulationEntry(
            json.getString("name"),
            json.optJSONObject("regulation")?.let { Regulation(it.getString("title"), it.string("url")) }
        )
    }
}

/**
 * A field is null when its key was absent or JSON null in args.
 */
class ScreenArgs(
    val ticket: String?,
    val flowId: String?,
    val email: String?,
    val password: String?,
    val secret: String?,
    val user: FlowUser?,
    val termsAccepted: Boolean?,
    val firstName: String?,
    val lastName: String?,
    val regulation: RegulationEntry?,
    val otherRegulation: RegulationEntry?,
    val nickname: Nickname?,
    val newsletter: Boolean?,
    val username: String?,
    val displayName: String?,
)

/** The member that the last step names, with the access token the app signs in with. */
class FlowUser(val id: Long, val username: String, val accountEmail: String, val accessToken: String)

class RegulationEntry(val name: String, val regulation: Regulation?)

class Regulation(val title: String, val url: String?)

class Nickname(val value: String)

class ScreenExtra(val numbered: Numbered?)

class Numbered(val count: Int, val position: Int)
