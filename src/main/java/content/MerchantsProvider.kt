/*
 * Serves two tables from one database file, with the first URI path segment choosing the table.
 * query attaches a notification URI, and each insert, update and delete calls notifyChange on the
 * same URI. This lets loaders watching it requery after every write.
 */
package content

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import contracts.Merchants

/**
 * Serves the merchants table (Merchants.CONTENT_URI), which the merchant screen's query reads and
 * its server load (MerchantLoader) fills, and likewise the events table (ProviderUris.EVENTS, the
 * event screen's, GetEventLoader): an insert replaces the row. The older SelderaContentProvider has
 * neither.
 */
class MerchantsProvider : ContentProvider() {

    /**
     * Set in onCreate, which the platform runs before any query or write call reaches the
     * provider.
     */
    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // The version is 1 and onUpgrade does nothing, so both tables are created only when the
        // file is first made.
        helper = object : SQLiteOpenHelper(context, "merchants.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE merchants (merchants_id INTEGER PRIMARY KEY, merchants_name TEXT, merchants_pepper_url TEXT, " +
                        "merchants_external_url TEXT, merchants_description TEXT, merchants_description_without_line_breaks TEXT, " +
                        "merchants_icon_detail_uri TEXT, merchants_hero_banner_tablet_url TEXT, merchants_hero_banner_smartphone_url TEXT, " +
                        "merchant_statistics_active_deal_count INTEGER, merchant_statistics_active_voucher_count INTEGER)"
                )
                db.execSQL(
                    "CREATE TABLE events (events_id INTEGER PRIMARY KEY, events_title TEXT, events_description TEXT, " +
                        "events_description_without_line_breaks TEXT, events_start_date INTEGER, events_pepper_url TEXT, " +
                        "events_icon_detail_url TEXT, events_hero_banner_smartphone_url TEXT, events_hero_banner_table_url TEXT, " +
                        "events_dashboard_logos_smartphone_url TEXT, events_dashboard_logos_tablet_url TEXT, " +
                        "event_statistics_active_thread_count INTEGER, event_statistics_merchant_count INTEGER)"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // groupBy and having are null. The notification URI ties the cursor to later notifyChange
        // calls on that URI.
        val cursor = helper.readableDatabase.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder)
        cursor.setNotificationUri(requireContext().contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // CONFLICT_REPLACE removes a row with the same primary key before inserting, so reloading
        // a merchant overwrites it. On failure id is -1, and the returned URI ends in /-1.
        val id = helper.writableDatabase.insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE)
        requireContext().contentResolver.notifyChange(uri, null)
        return Uri.withAppendedPath(uri, id.toString())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val count = helper.writableDatabase.update(table(uri), values, selection, selectionArgs)
        requireContext().contentResolver.notifyChange(uri, null)
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val count = helper.writableDatabase.delete(table(uri), selection, selectionArgs)
        requireContext().contentResolver.notifyChange(uri, null)
        return count
    }

    /**
     * Always a directory type, even for a URI with an id, e.g.
     * vnd.android.cursor.dir/vnd.com.seldera.apps.android.merchants.events.
     */
    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/vnd.${Merchants.AUTHORITY}.${table(uri)}"

    private fun table(uri: Uri): String =
        uri.pathSegments.firstOrNull()?.takeIf { it == "merchants" || it == "events" } ?: throw IllegalArgumentException("Unknown URI $uri")
}
