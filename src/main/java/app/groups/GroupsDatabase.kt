package app.groups

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The groups table that the screens read under its column names (groups_id, groups_title...),
 * filled by the groups sync (PepperSyncTask) from the REST API's groups. A group listed in a
 * section (deals, discussions) has that section's column set.
 */
class GroupsDatabase private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "groups.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE groups (groups_id INTEGER PRIMARY KEY, groups_title TEXT, groups_icon_list_url TEXT, " +
                "groups_default INTEGER, groups_thread_count INTEGER, groups_active_deal_count INTEGER, " +
                "groups_active_voucher_count INTEGER, groups_comment_count INTEGER, groups_followed INTEGER DEFAULT 0, " +
                "groups_section_deals INTEGER DEFAULT 0, groups_section_discussions INTEGER DEFAULT 0)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /** Stores the groups of a section as the server lists them; groups no longer listed leave it. */
    fun replaceSection(sectionColumn: String, groups: List<ContentValues>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.execSQL("UPDATE groups SET $sectionColumn = 0")
            for (values in groups) {
                values.put(sectionColumn, 1)
                val id = values.getAsLong("groups_id")
                if (db.update("groups", values, "groups_id = ?", arrayOf(id.toString())) == 0) {
                    db.insert("groups", null, values)
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** The groups of a section, the default group first, then by title. */
    fun groups(sectionColumn: String): Cursor =
        readableDatabase.query("groups", null, "$sectionColumn = 1", null, null, null, "groups_default DESC, groups_title")

    /** The groups of a section as rows of a list: id, title, thread count. */
    fun rows(sectionColumn: String): List<Triple<Long, String, Int?>> = groups(sectionColumn).use { rows(it) }

    /** The row of one group, empty when the sync has not brought it. */
    fun group(groupId: Long): Cursor =
        readableDatabase.query("groups", null, "groups_id = ?", arrayOf(groupId.toString()), null, null, null)

    fun setFollowed(groupId: Long, followed: Boolean) {
        val values = ContentValues(1)
        values.put("groups_followed", if (followed) 1 else 0)
        writableDatabase.update("groups", values, "groups_id = ?", arrayOf(groupId.toString()))
    }

    companion object {
        const val SECTION_DEALS = "groups_section_deals"
        const val SECTION_DISCUSSIONS = "groups_section_discussions"

        private var instance: GroupsDatabase? = null

        /** The rows of a cursor over the groups table. */
        @JvmStatic
        fun rows(cursor: Cursor): List<Triple<Long, String, Int?>> {
            cursor.moveToPosition(-1)
            val rows = ArrayList<Triple<Long, String, Int?>>()
            while (cursor.moveToNext()) {
                rows += Triple(
                    cursor.getLong(cursor.getColumnIndexOrThrow("groups_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("groups_title")),
                    cursor.getColumnIndexOrThrow("groups_thread_count").let { if (cursor.isNull(it)) null else cursor.getInt(it) }
                )
            }
            return rows
        }

        /** One helper for the application, made anew for another application (as in tests). */
        @JvmStatic
        @Synchronized
        fun get(context: Context): GroupsDatabase {
            val application = context.applicationContext
            return instance?.takeIf { it.context === application }
                ?: GroupsDatabase(application).also { instance = it }
        }
    }
}
