package model

import android.content.Context

/**
 * A text a row shows, read against the context it is shown in.
 */
interface TextModel {
    fun resolve(context: Context): CharSequence
}
