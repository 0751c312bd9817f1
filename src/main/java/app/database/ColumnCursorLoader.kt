package app.database

import android.content.Context
import android.net.Uri
import androidx.loader.content.CursorLoader

/** A cursor loader over the given columns of a content URI. */
class ColumnCursorLoader(
    context: Context,
    uri: Uri,
    projection: Array<String>,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?,
) : CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder)
