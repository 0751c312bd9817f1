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
 * member's activity feed (app.helpers.UserActivitiesContract), the profile pages' statistics and
 * badges (UserTable.USER_STATISTICS_URI, ContentUris.userBadgesUri) and the keyword alerts
 * (UserTable.SUBSCRIBED_KEYWORDS): one table a URI, named by its path.
 * Written in place of the provider that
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
                // The activity feed of the notifications tab (UserActivitiesContract), one row an activity with
                // the thread it points at.
                db.execSQL(
                    "CREATE TABLE user_activities (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_activities_id INTEGER UNIQUE ON CONFLICT REPLACE, " +
                        "user_activities_display_type, user_activities_destination_hash, user_activities_icon, " +
                        "user_activities_line1, user_activities_line2, user_activities_line3, user_activities_created, " +
                        "user_activities_thread_id, user_activities_badge_id, user_activities_read, " +
                        "user_activities_type_id, user_activities_thread_tracking_pixel_url, " +
                        "destinations_canonical_url, destinations_destination_type, destinations_tab, " +
                        "destinations_section, destinations_field_type, destinations_field_name, destinations_group_id, " +
                        "destinations_group_name, destinations_merchant_id, destinations_event_id, destinations_query, " +
                        "destinations_thread_id, destinations_thread_type, destinations_comment_id, " +
                        "destinations_thread_additional_info_id, destinations_thread_update_id, destinations_user_id, " +
                        "destinations_username, destinations_hash_code, destinations_url, " +
                        "destinations_mascotcard_campaign_id, destinations_mascotcard_campaign_url, " +
                        "destinations_recipient, destinations_subject, destinations_body, " +
                        "destinations_append_debug_info_to_body, destinations_extra_tracking_information, " +
                        "destinations_pre_filled_fields_title, destinations_pre_filled_fields_description, " +
                        "destinations_pre_filled_fields_url, destinations_pre_filled_fields_code, " +
                        "destinations_pre_filled_fields_image_list, destinations_ask_for_history_item, " +
                        "destinations_comment_children_id, destinations_comment_parent_id, destinations_web_view_url, " +
                        "destinations_web_view_title, destinations_web_view_screen_name, " +
                        "exploration_definition_whereabouts, exploration_definition_tab_set_type, " +
                        "exploration_definition_filter_set_type, exploration_definition_analytics_screen_name, " +
                        "exploration_definition_screen_view_pixel_url, exploration_definition_is_feed_for_you, " +
                        "top_display_title, top_display_image_url, top_display_template, criteria_query, criteria_tab, " +
                        "criteria_group_id, criteria_merchant_id, criteria_event_id, criteria_user_id, threads_id, " +
                        "threads_title, threads_icon_list_url, threads_type, threads_submitted, " +
                        "threads_temperature_rating, threads_temperature_level, threads_previous_vote, " +
                        "threads_is_trending, threads_expired, threads_is_nsfw, threads_price_display, " +
                        "threads_shipping_price_display, threads_is_shipping_free, threads_price_off_display, " +
                        "threads_is_free_shipping_voucher, threads_comment_count, threads_display_price_as_free, " +
                        "threads_show_bumped_status, threads_percentage_off_display, users_username, users_flags, " +
                        "merchants_name, badges_id, badges_name, badges_description, badges_uri_large_large, " +
                        "badges_image_greyscale_uri_large, user_activities_sync_date)"
                )
                // A member's statistics and badges, as their profile's pages list them.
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
                // The member's keyword alerts
                db.execSQL(
                    "CREATE TABLE subscribed_keywords (_id INTEGER PRIMARY KEY AUTOINCREMENT, subscribed_keywords_id INTEGER," +
                        " subscribed_keywords_hash TEXT UNIQUE ON CONFLICT REPLACE, subscribed_keywords_label TEXT," +
                        " subscribed_keywords_temperature INTEGER, subscribed_keywords_instant_email INTEGER)"
                )
                // The keywords that the keyword alerts list suggests, by list ("populars", "groups"), in
                // their order, each with its alert's id when the member has one (ContentUris.KEYWORD_LISTS)
                db.execSQL(
                    "CREATE TABLE keyword_lists (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword_lists_list_id TEXT," +
                        " keyword_lists_order INTEGER, keyword_lists_keyword_hash TEXT, keywords_hash TEXT, keywords_label TEXT," +
                        " keywords_temperature INTEGER, keywords_instant_email INTEGER, keywords_flag INTEGER, subscribed_keywords_id INTEGER)"
                )
                // The followed and the muted members, one row a member of a list
                db.execSQL(
                    "CREATE TABLE user_lists_users (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_lists_list_id TEXT," +
                        " user_lists_order INTEGER, users_id INTEGER, users_username TEXT, users_joined INTEGER," +
                        " users_icon_list_url TEXT, users_flags INTEGER, users_followable INTEGER, users_followed INTEGER," +
                        " users_ignored INTEGER, users_has_profile_user_type_banner INTEGER DEFAULT 0," +
                        " users_user_type_icon_url TEXT, badges_uri_large_small TEXT," +
                        " UNIQUE (user_lists_list_id, users_id) ON CONFLICT REPLACE)"
                )
                // The rich content of the objects that the editors edit (UserTable.RICH_CONTENT_URI)
                db.execSQL(
                    "CREATE TABLE rich_content (_id INTEGER PRIMARY KEY AUTOINCREMENT, rich_content_object_id INTEGER," +
                        " rich_content_object_type INTEGER, rich_content_content TEXT, rich_content_tags_info TEXT," +
                        " UNIQUE (rich_content_object_id, rich_content_object_type) ON CONFLICT REPLACE)"
                )
                // A thread's updates (ContentUris.threadUpdatesUri)
                db.execSQL(
                    "CREATE TABLE updates (_id INTEGER PRIMARY KEY AUTOINCREMENT, updates_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                        " updates_thread_id INTEGER, updates_status TEXT, updates_created INTEGER, updates_top_update INTEGER," +
                        " updates_can_edit INTEGER, rich_content_object_id INTEGER, rich_content_object_type INTEGER," +
                        " rich_content_content TEXT, rich_content_tags_info TEXT)"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        return true
    }

    private fun table(uri: Uri): String = when (uri.lastPathSegment) {
        "conversations", "messages", "users", "user_activities", "user_statistics", "users_badges", "subscribed_keywords", "keyword_lists", "user_lists_users", "rich_content", "updates" -> uri.lastPathSegment!!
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
