package app.lists

import app.listing.ListSort
import section.ListSection

/** The ids of the cached group lists, as group_lists_list_id holds them. */
object GroupLists {
    /** The id of a section's list in an order, such as "deals_default". */
    fun listId(sort: ListSort, section: ListSection): String = "${section.value}_${sort.value}"
}
