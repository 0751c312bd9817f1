package app.loader

import android.content.Context
import android.net.Uri
import androidx.loader.content.CursorLoader

/** A cursor loader of the given columns of a content URI. */
open class ColumnCursorLoader(
    context: Context,
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?
) : CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder)
