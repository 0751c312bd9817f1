/*
 * Serves the stored country list through a content provider that only reads. query builds one SQL
 * select over the country_lists and countries join from the caller's projection, selection,
 * arguments and sort order, and returns the database cursor. Every write call is refused with null
 * or 0.
 */
package app.startup

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.pelnono.apps.android.app.PepperApplication

/**
 * Serves the countries that the configuration sync stored (ContentUris.COUNTRY_LISTS): the
 * country_lists rows joined to their countries, with the caller's columns, selection and order.
 */
class ConfigurationProvider : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // A null projection selects every column of the join.
        val query = SupportSQLiteQueryBuilder.builder("country_lists JOIN countries ON countries_iso = country_lists_iso")
            .columns(projection)
            .selection(selection, selectionArgs)
            .orderBy(sortOrder)
            .create()
        val cursor = PepperApplication.database.query(query)
        // Registers the uri so that a notifyChange on it makes loaders reload.
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    /**
     * Writes change nothing: insert returns null, and delete and update report 0 rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        const val AUTHORITY = "com.seldera.apps.android.content.configuration"
    }
}
