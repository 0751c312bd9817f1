/*
 * Defines the SQLite schema behind PepperDatabase and wires it into Room. createOpenHelper wraps a
 * RoomOpenHelper delegate around the platform open helper; the delegate creates or drops every
 * table and records the schema's identity hash in room_master_table. createInvalidationTracker
 * names the tables whose writes Room reports to observers, clearAllTables empties those same
 * tables in one transaction, and configurationDao hands out one lazily built DAO. The table names
 * in createAllTables, dropAllTables, the tracker and clearAllTables must be kept in step by hand
 * whenever a table is added or removed.
 */
package app.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation that Room's annotation processor would generate for {@link PepperDatabase},
 * written by hand.
 */
public final class PepperDatabase_Impl extends PepperDatabase {
    /**
     * Volatile so that the unlocked read in configurationDao sees a fully constructed DAO once
     * another thread has published it.
     */
    private volatile ConfigurationDao _configurationDao;

    /**
     * Written to room_master_table when the tables are created and compared with the stored value
     * at each open; changing it without a migration makes the open fail on devices that already
     * hold a database.
     */
    private static final String IDENTITY_HASH = "897e6caf7072a77909393af8b0f9b494";

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Schema version 1; Room calls createAllTables for a new file and, on a destructive
        // migration, dropAllTables followed by createAllTables. The identity hash is passed twice,
        // as both the current and the legacy hash Room accepts at open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Matches SmileyEntity: id is the primary key, and order is NOT NULL because the
                // entity field is a primitive int.
                db.execSQL("CREATE TABLE IF NOT EXISTS `smileys` (`smileys_id` INTEGER NOT NULL, `smileys_code` TEXT, `smileys_image_url` TEXT, `smileys_order` INTEGER NOT NULL, PRIMARY KEY(`smileys_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `badges` (`badges_id` INTEGER NOT NULL, `badges_name` TEXT, `badges_description` TEXT, `badges_locked_description` TEXT, `badges_uri_large_large` TEXT, `badges_uri_large_small` TEXT, `badges_image_greyscale_uri_large` TEXT, PRIMARY KEY(`badges_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`locations_id` INTEGER NOT NULL, `locations_parent_id` INTEGER NOT NULL, `locations_name` TEXT, `locations_depth` INTEGER NOT NULL, `locations_children_count` INTEGER NOT NULL, PRIMARY KEY(`locations_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`countries_iso` TEXT NOT NULL, `countries_name` TEXT, PRIMARY KEY(`countries_iso`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `country_lists` (`country_lists_iso` TEXT NOT NULL, `country_lists_order` INTEGER NOT NULL, `country_lists_is_top` INTEGER NOT NULL, PRIMARY KEY(`country_lists_iso`))");
                // The unique pair lets one conversation appear once in each list. Inserting
                // conversation 7 into list "inbox" a second time deletes the old row and inserts a
                // new one with a fresh _id, while conversation 7 in another list stays a separate
                // row.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS conversations (_id INTEGER PRIMARY KEY AUTOINCREMENT, conversations_id INTEGER," +
                        " conversations_updated INTEGER, conversations_read INTEGER, users_id INTEGER, users_username TEXT," +
                        " users_icon_list_url TEXT, users_has_profile_user_type_banner INTEGER DEFAULT 0," +
                        " users_user_type_icon_url TEXT, rich_content_content TEXT, rich_content_tags_info TEXT," +
                        " conversation_lists_list_id TEXT, conversation_lists_order INTEGER," +
                        " UNIQUE (conversation_lists_list_id, conversations_id) ON CONFLICT REPLACE)"
                );
                // A message arriving again with the same messages_id replaces its earlier row
                // rather than failing the insert.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, messages_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                        " messages_conversation_id INTEGER, messages_conversation_name TEXT, messages_sent INTEGER," +
                        " messages_sender_connected_user INTEGER, messages_recipient INTEGER, users_sender_username TEXT," +
                        " users_recipient_username TEXT, rich_content_content TEXT)"
                );
                // One row per member id; a re-insert replaces the row, so columns left out of that
                // insert go back to null or, for the banner flag, to 0.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS users (_id INTEGER PRIMARY KEY AUTOINCREMENT, users_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                        " users_username TEXT, users_messageable INTEGER, users_has_profile_user_type_banner INTEGER DEFAULT 0," +
                        " users_icon_list_url TEXT, users_user_type_icon_url TEXT)"
                );
                // The activity feed of the notifications tab (UserActivitiesContract), one row an activity with
                // the thread it points at.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS user_activities (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_activities_id INTEGER UNIQUE ON CONFLICT REPLACE, " +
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
                );
                // A member's statistics and badges, as their profile's pages list them.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS user_statistics (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_statistics_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                        " user_statistics_deal_count INTEGER, user_statistics_discussion_count INTEGER, user_statistics_comment_count INTEGER," +
                        " user_statistics_discussion_comment_count INTEGER, user_statistics_hottest_deal_temp INTEGER," +
                        " user_statistics_average_deal_temp INTEGER, user_statistics_percentage_of_hot_deals INTEGER," +
                        " user_statistics_like_count INTEGER, user_statistics_follower_count INTEGER)"
                );
                // No unique constraint beyond _id, so inserting the same member's badge twice
                // leaves two rows; a refresh has to delete the member's rows first to avoid
                // duplicates.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS users_badges (_id INTEGER PRIMARY KEY AUTOINCREMENT, users_badges_user_id INTEGER," +
                        " users_badges_position INTEGER, badges_id INTEGER, badges_name TEXT, badges_description TEXT," +
                        " badges_locked_description TEXT, badges_uri_large_large TEXT, badges_image_greyscale_uri_large TEXT," +
                        " users_badges_earned INTEGER, users_badges_current_progress INTEGER, users_badges_needed_progress INTEGER)"
                );
                // The member's keyword alerts
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS subscribed_keywords (_id INTEGER PRIMARY KEY AUTOINCREMENT, subscribed_keywords_id INTEGER," +
                        " subscribed_keywords_hash TEXT UNIQUE ON CONFLICT REPLACE, subscribed_keywords_label TEXT," +
                        " subscribed_keywords_temperature INTEGER, subscribed_keywords_instant_email INTEGER)"
                );
                // The keywords that the keyword alerts list suggests, by list ("populars", "groups"), in
                // their order, each with its alert's id when the member has one (ContentUris.KEYWORD_LISTS)
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS keyword_lists (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword_lists_list_id TEXT," +
                        " keyword_lists_order INTEGER, keyword_lists_keyword_hash TEXT, keywords_hash TEXT, keywords_label TEXT," +
                        " keywords_temperature INTEGER, keywords_instant_email INTEGER, keywords_flag INTEGER, subscribed_keywords_id INTEGER)"
                );
                // The followed and the muted members, one row a member of a list
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS user_lists_users (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_lists_list_id TEXT," +
                        " user_lists_order INTEGER, users_id INTEGER, users_username TEXT, users_joined INTEGER," +
                        " users_icon_list_url TEXT, users_flags INTEGER, users_followable INTEGER, users_followed INTEGER," +
                        " users_ignored INTEGER, users_has_profile_user_type_banner INTEGER DEFAULT 0," +
                        " users_user_type_icon_url TEXT, badges_uri_large_small TEXT," +
                        " UNIQUE (user_lists_list_id, users_id) ON CONFLICT REPLACE)"
                );
                // The rich content of the objects that the editors edit (UserTable.RICH_CONTENT_URI)
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS rich_content (_id INTEGER PRIMARY KEY AUTOINCREMENT, rich_content_object_id INTEGER," +
                        " rich_content_object_type INTEGER, rich_content_content TEXT, rich_content_tags_info TEXT," +
                        " UNIQUE (rich_content_object_id, rich_content_object_type) ON CONFLICT REPLACE)"
                );
                // A thread's updates (ContentUris.threadUpdatesUri)
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS updates (_id INTEGER PRIMARY KEY AUTOINCREMENT, updates_id INTEGER UNIQUE ON CONFLICT REPLACE," +
                        " updates_thread_id INTEGER, updates_status TEXT, updates_created INTEGER, updates_top_update INTEGER," +
                        " updates_can_edit INTEGER, rich_content_object_id INTEGER, rich_content_object_type INTEGER," +
                        " rich_content_content TEXT, rich_content_tags_info TEXT)"
                );
                // Counted by the settings' application data beside the members (users); no screen keeps
                // threads or comments here
                db.execSQL("CREATE TABLE IF NOT EXISTS threads (_id INTEGER PRIMARY KEY)");
                // Like threads, only an _id column.
                db.execSQL("CREATE TABLE IF NOT EXISTS comments (_id INTEGER PRIMARY KEY)");
                // CREATE_QUERY is CREATE TABLE IF NOT EXISTS, and the insert is INSERT OR REPLACE
                // into one fixed row, so running them after Room has already written the identity
                // leaves a single row holding IDENTITY_HASH.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                // Runs last, after every table exists, so the hash is stored only once the whole
                // schema has been created.
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            // Leaves room_master_table in place; it is rewritten with the hash when
            // createAllTables runs next. None of the tables declares a foreign key, so the drop
            // order does not matter.
            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `smileys`");
                db.execSQL("DROP TABLE IF EXISTS `badges`");
                db.execSQL("DROP TABLE IF EXISTS `locations`");
                db.execSQL("DROP TABLE IF EXISTS `countries`");
                db.execSQL("DROP TABLE IF EXISTS `country_lists`");
                db.execSQL("DROP TABLE IF EXISTS `conversations`");
                db.execSQL("DROP TABLE IF EXISTS `messages`");
                db.execSQL("DROP TABLE IF EXISTS `users`");
                db.execSQL("DROP TABLE IF EXISTS `user_activities`");
                db.execSQL("DROP TABLE IF EXISTS `user_statistics`");
                db.execSQL("DROP TABLE IF EXISTS `users_badges`");
                db.execSQL("DROP TABLE IF EXISTS `subscribed_keywords`");
                db.execSQL("DROP TABLE IF EXISTS `keyword_lists`");
                db.execSQL("DROP TABLE IF EXISTS `user_lists_users`");
                db.execSQL("DROP TABLE IF EXISTS `rich_content`");
                db.execSQL("DROP TABLE IF EXISTS `updates`");
                db.execSQL("DROP TABLE IF EXISTS `threads`");
                db.execSQL("DROP TABLE IF EXISTS `comments`");
            }

            // Nothing is seeded on creation; every table starts empty.
            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // Stored before the tracker is initialised, because the tracker and the base class
                // run their queries through this database.
                mDatabase = db;
                // Sets up the tracker's bookkeeping on this connection; without it, writes to the
                // listed tables would not reach observers.
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // A null config.name gives an in-memory database, while a name gives a file of that name
        // in the app's database directory.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // Whichever factory the builder configured turns this configuration into the actual open
        // helper.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only these names can be observed; observing any other table name throws. A new table has
        // to be added here as well as in createAllTables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "smileys", "badges", "locations", "countries", "country_lists",
                "conversations", "messages", "users", "user_activities", "user_statistics", "users_badges", "subscribed_keywords", "keyword_lists", "user_lists_users", "rich_content", "updates", "threads", "comments");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Either all eighteen DELETEs commit or, if one throws, endTransaction rolls all of them
        // back.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `smileys`");
            _db.execSQL("DELETE FROM `badges`");
            _db.execSQL("DELETE FROM `locations`");
            _db.execSQL("DELETE FROM `countries`");
            _db.execSQL("DELETE FROM `country_lists`");
            _db.execSQL("DELETE FROM `conversations`");
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `users`");
            _db.execSQL("DELETE FROM `user_activities`");
            _db.execSQL("DELETE FROM `user_statistics`");
            _db.execSQL("DELETE FROM `users_badges`");
            _db.execSQL("DELETE FROM `subscribed_keywords`");
            _db.execSQL("DELETE FROM `keyword_lists`");
            _db.execSQL("DELETE FROM `user_lists_users`");
            _db.execSQL("DELETE FROM `rich_content`");
            _db.execSQL("DELETE FROM `updates`");
            _db.execSQL("DELETE FROM `threads`");
            _db.execSQL("DELETE FROM `comments`");
            // Only after the last DELETE succeeds; if it is skipped, endTransaction discards the
            // deletions.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Forces the write-ahead log into the main file so that the VACUUM that follows can
            // shrink the file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller had opened
            // an outer one that is still active.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Room checks this map against the converters passed to the builder; ConfigurationDao_Impl
        // reports the converter classes it needs.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ConfigurationDao.class, ConfigurationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public ConfigurationDao configurationDao() {
        // Fast path without locking once the DAO exists.
        if (_configurationDao != null) {
            return _configurationDao;
        } else {
            // The second null check inside the lock keeps two racing first callers from building
            // two DAOs; both get the same instance.
            synchronized (this) {
                if (_configurationDao == null) {
                    _configurationDao = new ConfigurationDao_Impl(this);
                }
                return _configurationDao;
            }
        }
    }
}
