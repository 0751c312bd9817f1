package app.startup

import android.net.Uri
import app.provider.UserTable

/** Content URIs of the app's cached lists, under the provider's base URI. */
object ContentUris {
    /** The groups, joined to the group lists they belong to (column group_lists_list_id). */
    @JvmField
    val groups: Uri = Uri.withAppendedPath(UserTable.baseUri, "groups")

    /** A member's badges (users_badges_user_id), in the order of users_badges_position, in the inbox's cache. */
    @JvmField
    val userBadgesUri: Uri = Uri.parse("content://" + AppContentUris.AUTHORITY + "/users_badges")

    /** The keywords that the keyword alerts list suggests (keyword_lists_list_id "populars" or "groups"), in the inbox's cache. */
    @JvmField
    val KEYWORD_LISTS: Uri = Uri.parse("content://" + AppContentUris.AUTHORITY + "/keyword_lists")
    /** The members of the cached member lists (user_lists_list_id, CacheKeys), in user_lists_order, in the inbox's cache. */
    @JvmField
    val USER_LISTS_USERS: Uri = Uri.parse("content://" + AppContentUris.AUTHORITY + "/user_lists_users")
    /** The countries of the deal form's chooser (country_lists joined to countries), from the configuration sync. */
    @JvmField
    val COUNTRY_LISTS: Uri = Uri.parse("content://" + ConfigurationProvider.AUTHORITY + "/country_lists")
    /** A thread's updates (updates_thread_id), in the inbox's cache. */
    @JvmField
    val threadUpdatesUri: Uri = Uri.parse("content://" + AppContentUris.AUTHORITY + "/updates")
}
