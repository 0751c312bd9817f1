/*
 * Builds the rows of the group lists from the groups table in GroupsDatabase, without going
 * through the content URI the loader is given. Each group in a section appears once per list kind
 * of that section, tagged with its list id.
 */
package app.cursor

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.groups.GroupsDatabase

/**
 * The groups as the group lists hold them (group_lists_list_id: "<section>_<kind>", e.g.
 * discussions_postable), read from the groups that the groups sync stored (GroupsDatabase).
 */
class GroupsCursorLoader(
    context: Context,
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?,
) : app.loader.ColumnCursorLoader(context, uri, projection, selection, selectionArgs, sortOrder) {

    /**
     * Runs on the loader's background thread and returns a cursor whose rows are already counted.
     */
    override fun loadInBackground(): Cursor? {
        // Four SELECTs: deals_default, deals_postable, discussions_default and
        // discussions_postable. Each keeps the groups whose section column is 1 and copies that
        // flag into both thread type columns.
        val lists = listOf("deals" to GroupsDatabase.SECTION_DEALS, "discussions" to GroupsDatabase.SECTION_DISCUSSIONS)
            .flatMap { (section, column) ->
                listOf("default", "postable").map {
                    "SELECT *, '${section}_$it' AS group_lists_list_id, $column AS groups_thread_type_deal, " +
                        "$column AS groups_thread_type_voucher FROM groups WHERE $column = 1"
                }
            }
        // The UNION ALL is queried as a subquery, so selection and sortOrder can use
        // group_lists_list_id. A group in both sections comes back four times.
        val cursor = GroupsDatabase.get(context).readableDatabase.query(
            "(" + lists.joinToString(" UNION ALL ") + ")", projection, selection, selectionArgs, null, null, sortOrder)
        // Reading the count makes the query run here, not later on the thread that reads the
        // cursor.
        cursor.count
        return cursor
    }
}
