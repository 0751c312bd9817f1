package display

/**
 * A list item with a stable id, which tells the list's differ whether an item with the same id
 * shows different content.
 */
interface DisplayModel : app.model.DisplayModel {
    val id: Long

    fun isSameContent(other: Any?): Boolean
}

/** Shows text on view, or hides view without it. */
fun showText(view: android.widget.TextView, text: CharSequence?) {
    view.text = text
    view.visibility = if (text == null) android.view.View.GONE else android.view.View.VISIBLE
}
