package app.startup

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

/**
 * The local cache of the inbox that the conversation screens' cursor loaders query
 * ([AppContentUris], and the members found for a new message, UserTable.CONTENT_URI), and of the
 * profile pages' statistics and badges (UserTable.USER_STATISTICS_URI, ContentUris.userBadgesUri): one table
 * a URI, named by its path. Written in place of the provider that
 * the first commit does not hold; the older SelderaContentProvider keeps its own private-message
 * tables, with other columns. The cache lives as long as the process: the server holds the data.
 */
class InboxContentProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE conversations (_id INTEGER PRIMARY KEY AUTOINCREMENT, conversations_id INTEGER," +
                        " conversations_updated INTEGER, conversations_read INTEGER, users_id INTEGER, users_username TEXT," +
                        " users_icon_list_url TEXT, users_has_profile_user_type_banner INTEGER DEFAULT 0," +
                        " users_user_type_icon_url TEXT, rich_content_content TEXT, rich_content_tags_info TEXT," +
                        " conversation_lists_list_id TEXT, conversation_lists_order INTEGER," +
                        " UNIQUE (conversation_lists_list_id, conversations_id) ON CONFLICT REPLACE)"
                )
                db.execSQL(
                    "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, messages_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                        " messages_conversation_id INTEGER, messages_conversation_name TEXT, messages_sent INTEGER," +
                        " messages_sender_connected_user INTEGER, messages_recipient INTEGER, users_sender_username TEXT," +
                        " users_recipient_username TEXT, rich_content_content TEXT)"
                )
                db.execSQL(
                    "CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, users_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                        " users_username TEXT, users_messageable INTEGER, users_has_profile_user_type_banner INTEGER DEFAULT 0," +
                        " users_icon_list_url TEXT, users_user_type_icon_url TEXT)"
                )
                // A member's statistics and badges, as their profile's pages list them (issue 14).
                db.execSQL(
                    "CREATE TABLE user_statistics (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_statistics_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                        " user_statistics_deal_count INTEGER, user_statistics_discussion_count INTEGER, user_statistics_comment_count INTEGER," +
                        " user_statistics_discussion_comment_count INTEGER, user_statistics_hottest_deal_temp INTEGER," +
                        " user_statistics_average_deal_temp INTEGER, user_statistics_percentage_of_hot_deals INTEGER," +
                        " user_statistics_like_count INTEGER, user_statistics_follower_count INTEGER)"
                )
                db.execSQL(
                    "CREATE TABLE users_badges (_id INTEGER PRIMARY KEY AUTOINCREMENT, users_badges_user_id INTEGER," +
                        " users_badges_position INTEGER, badges_id INTEGER, badges_name TEXT, badges_description TEXT," +
                        " badges_locked_description TEXT, badges_uri_large_large TEXT, badges_image_greyscale_uri_large TEXT," +
                        " users_badges_earned INTEGER, users_badges_current_progress INTEGER, users_badges_needed_progress INTEGER)"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        return true
    }

    private fun table(uri: Uri): String = when (uri.lastPathSegment) {
        "conversations", "messages", "users", "user_statistics", "users_badges" -> uri.lastPathSegment!!
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    private fun notify(uri: Uri) = context!!.contentResolver.notifyChange(uri, null)

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        helper.readableDatabase.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder).apply {
            setNotificationUri(context!!.contentResolver, uri)
        }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val id = helper.writableDatabase.insert(table(uri), null, values)
        notify(uri)
        return Uri.withAppendedPath(uri, id.toString())
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            values.forEach { db.insert(table(uri), null, it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        notify(uri)
        return values.size
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        helper.writableDatabase.update(table(uri), values, selection, selectionArgs).also { notify(uri) }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        helper.writableDatabase.delete(table(uri), selection, selectionArgs).also { notify(uri) }

    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/vnd.seldera." + table(uri)

}
