package app.ids

import java.util.UUID

/** Ids of forms, so that the server can tell a resent form from a new one. */
object StringIds {
    @JvmStatic
    fun newId(): String = UUID.randomUUID().toString()
}
