package display

/**
 * A list item with a stable id, which tells the list's differ whether an item with the same id
 * shows different content.
 */
interface DisplayModel : app.model.DisplayModel {
    val id: Long

    fun isSameContent(other: Any?): Boolean
}
