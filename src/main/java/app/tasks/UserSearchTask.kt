package app.tasks

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import app.account.PreferencesHelper
import app.pipeline.ConfigTask
import app.provider.UserTable
import com.pelnono.apps.android.app.PepperApplication

/**
 * Searches the members whose username holds [query] (or, with [usernameMustStartWithQuery],
 * starts with it) on the server and keeps them in the local users table, where the recipient
 * suggestions are queried; every member found can be written to. Status 1, or 2 with none found.
 */
class UserSearchTask(
    context: Context,
    preferences: PreferencesHelper,
    private val query: String?,
    private val page: Int,
    getBadges: Boolean,
    private val usernameMustStartWithQuery: Boolean,
    sortByUsername: Boolean,
    private val insertInList: Boolean,
    private val limit: Int,
) : ConfigTask(context) {

    /** Set when the search earned the member a prize; searches earn none. */
    @JvmField
    var prizeIdentifier = -1L

    override fun run(): Int {
        val found = Bundle()
        val status = PepperApplication.component.conversationsRepository.get().searchUsers(query.orEmpty(), page, limit, found)
        if (status != 1) return status
        val ids = found.getLongArray("arg:user_ids")!!
        val names = found.getStringArray("arg:usernames")!!
        val rows = ids.indices
            .filter { !usernameMustStartWithQuery || names[it].startsWith(query.orEmpty(), ignoreCase = true) }
            .map { ContentValues().apply { put("users_id", ids[it]); put("users_username", names[it]); put("users_messageable", 1) } }
        if (insertInList) context.contentResolver.bulkInsert(UserTable.CONTENT_URI, rows.toTypedArray())
        return if (rows.isEmpty()) 2 else 1
    }
}
