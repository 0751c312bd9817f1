package app.form

import java.util.UUID

/** Makes the id that marks one filling of a form, so that a form sent twice is known as one. */
object FormIdGenerator {

    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString()

    /** Names the view by the item it shows, as its content description. */
    @JvmStatic
    fun assignId(view: android.view.View, id: String) {
        view.contentDescription = id
    }
}
