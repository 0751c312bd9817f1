package app.richtext

import android.database.Cursor
import android.text.SpannableStringBuilder
import android.text.method.MovementMethod
import android.widget.TextView
import com.pelnono.apps.android.api.content.RichContentHolder
import smileydata.SmileyManager

/** Shows a rich content row (the rich content table's columns) in a text view. */
object RichTextRenderer {

    /**
     * Writes the row's text into builder and shows it in view, with movementMethod for its links.
     * Smiley codes stay as written: the smileys' store holds no pictures.
     */
    @JvmStatic
    fun render(view: TextView, builder: SpannableStringBuilder, cursor: Cursor, smileys: SmileyManager,
               movementMethod: MovementMethod, listener: Any?) {
        builder.clear()
        builder.append(RichContentHolder.fromCursor(view.context, cursor).text)
        view.movementMethod = movementMethod
        view.text = builder
    }
}
