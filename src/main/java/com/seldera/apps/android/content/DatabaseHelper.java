/*
 * Creates the app's SQLite schema from a fixed list of table definitions. When the database file
 * is first opened, onCreate puts CREATE TABLE before each entry and runs the entries in list
 * order. The schema version stays at 1, so onUpgrade has no migration to carry out.
 */
package com.seldera.apps.android.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database behind SelderaContentProvider: one table a provider table, with the columns
 * that the provider's joins and unions and the screens' projections name.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each entry is the part of a CREATE TABLE statement that follows those keywords: a table name
     * and its column list. Every table is keyed on an INTEGER PRIMARY KEY _id, the column that
     * Android cursor adapters expect, and several tables hold only that column. A change here
     * reaches only new databases, because onCreate runs once per database file unless the version
     * is raised.
     */
    private static final String[] TABLES = {
        "members (_id INTEGER PRIMARY KEY, username TEXT, profile_image TEXT, flags INTEGER,"
            + " is_admin INTEGER, is_developer INTEGER, is_moderator INTEGER, description TEXT,"
            + " location TEXT, created_date INTEGER)",
        "deals (_id INTEGER PRIMARY KEY, member_id INTEGER, main_category INTEGER, sub_category INTEGER,"
            + " title TEXT)",
        "deals_internal_data (_id INTEGER PRIMARY KEY)",
        "deals_lists (_id INTEGER PRIMARY KEY)",
        "categories (_id INTEGER PRIMARY KEY, title TEXT, category_order INTEGER)",
        "subcategories (_id INTEGER PRIMARY KEY, title TEXT, category_order INTEGER, categorie_id INTEGER)",
        "comments (_id INTEGER PRIMARY KEY, deal_id INTEGER, member_id INTEGER, added_date INTEGER,"
            + " text TEXT, likes_count INTEGER, text_without_bbcode TEXT, bbcode_info TEXT,"
            + " like_by_user INTEGER, flags INTEGER, text_orig TEXT, edit_date INTEGER, poster_app INTEGER)",
        "comment_gaps (_id INTEGER PRIMARY KEY, deal_id INTEGER, added_date INTEGER)",
        "comment_likes (_id INTEGER PRIMARY KEY)",
        "rewards (_id INTEGER PRIMARY KEY)",
        "regions (_id INTEGER PRIMARY KEY, name TEXT, region_code TEXT)",
        "departements (_id INTEGER PRIMARY KEY, name TEXT, departement_code TEXT, region_code TEXT)",
        "member_comments_lists (_id INTEGER PRIMARY KEY, deal_preview_id INTEGER)",
        "deal_previews (_id INTEGER PRIMARY KEY)",
        "deal_alerts (_id INTEGER PRIMARY KEY, alert_caption TEXT, enabled INTEGER)",
        "private_message_threads (_id INTEGER PRIMARY KEY, subject TEXT, thread_from INTEGER,"
            + " thread_to INTEGER, last_post INTEGER, from_connected_member INTEGER)",
        "private_messages (_id INTEGER PRIMARY KEY, pm_from INTEGER)",
        "private_messages_internal_data (_id INTEGER PRIMARY KEY)",
        "private_message_threads_lists (_id INTEGER PRIMARY KEY)",
        "suggest_usernames (_id INTEGER PRIMARY KEY, username TEXT, is_admin INTEGER,"
            + " is_developer INTEGER, is_moderator INTEGER)",
    };

    DatabaseHelper(Context context) {
        // Passes the file name and schema version 1. Raising the version makes SQLiteOpenHelper
        // call onUpgrade on existing databases, and onUpgrade does nothing now.
        super(context, "seldera.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // For example, the first entry runs as CREATE TABLE members (_id INTEGER PRIMARY KEY,
            // username TEXT, ...). If a statement throws, SQLiteOpenHelper does not record the
            // database as created.
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One version so far.
    }
}
