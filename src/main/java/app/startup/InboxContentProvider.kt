package app.startup

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.pelnono.apps.android.app.PepperApplication

/**
 * The local cache of the inbox that the conversation screens' cursor loaders query
 * ([AppContentUris], and the members found for a new message, UserTable.CONTENT_URI), and of the
 * member's activity feed (app.helpers.UserActivitiesContract), the profile pages' statistics and
 * badges (UserTable.USER_STATISTICS_URI, ContentUris.userBadgesUri) and the keyword alerts
 * (UserTable.SUBSCRIBED_KEYWORDS): one table a URI, named by its path.
 * Written in place of the provider that
 * the first commit does not hold; the older SelderaContentProvider keeps its own private-message
 * tables, with other columns. The tables are the app's database's (PepperApplication.database),
 * which the settings' application data counts and clears.
 */
class InboxContentProvider : ContentProvider() {

    /** The app's database, which holds these tables (PepperDatabase_Impl); opened at the first call. */
    private val database get() = PepperApplication.database.openHelper.writableDatabase

    override fun onCreate(): Boolean = true

    private fun table(uri: Uri): String = when (uri.lastPathSegment) {
        "conversations", "messages", "users", "user_activities", "user_statistics", "users_badges", "subscribed_keywords", "keyword_lists", "user_lists_users", "rich_content", "updates" -> uri.lastPathSegment!!
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    private fun notify(uri: Uri) = context!!.contentResolver.notifyChange(uri, null)

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        database.query(SupportSQLiteQueryBuilder.builder(table(uri)).columns(projection).selection(selection, selectionArgs)
            .orderBy(sortOrder).create()).apply {
            setNotificationUri(context!!.contentResolver, uri)
        }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val id = database.insert(table(uri), SQLiteDatabase.CONFLICT_NONE, values ?: ContentValues())
        notify(uri)
        return Uri.withAppendedPath(uri, id.toString())
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        val db = database
        db.beginTransaction()
        try {
            values.forEach { db.insert(table(uri), SQLiteDatabase.CONFLICT_NONE, it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        notify(uri)
        return values.size
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        database.update(table(uri), SQLiteDatabase.CONFLICT_NONE, values ?: ContentValues(), selection, selectionArgs).also { notify(uri) }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        database.delete(table(uri), selection, selectionArgs).also { notify(uri) }

    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/vnd.seldera." + table(uri)

}
