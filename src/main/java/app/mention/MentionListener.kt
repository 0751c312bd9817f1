package app.mention

import android.content.Context

/** A screen where a member may mention another by @name while writing. */
interface MentionListener {
    val context: Context
}
