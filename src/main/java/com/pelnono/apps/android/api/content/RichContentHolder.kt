package com.pelnono.apps.android.api.content

import android.content.Context
import android.database.Cursor
import android.os.Parcelable
import android.widget.TextView
import kotlinx.parcelize.Parcelize

/** A description or comment as the editor holds it: its text and the object it belongs to. */
@Parcelize
class RichContentHolder(
    @JvmField val objectId: Long,
    @JvmField val objectType: String?,
    @JvmField val content: String?
) : Parcelable {
    /** Shows the text in [view]; [smileys] are the editor's smileys. */
    fun bindTo(view: TextView, smileys: smileydata.SmileyManager?) {
        view.text = content
    }

    companion object {
        @JvmStatic
        fun fromCursor(context: Context?, cursor: Cursor) = RichContentHolder(
            cursor.getLong(cursor.getColumnIndexOrThrow("rich_content_object_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("rich_content_object_type")),
            cursor.getString(cursor.getColumnIndexOrThrow("rich_content_content"))
        )
    }
}
