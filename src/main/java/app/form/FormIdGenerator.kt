package app.form

import java.util.UUID

/** Makes the id that marks one filling of a form, so that a form sent twice is known as one. */
object FormIdGenerator {

    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString()

    /** Gives the view an id made from the name, the same for the same name. */
    @JvmStatic
    fun assignId(view: android.view.View, name: String) {
        view.id = name.hashCode() and 0x7fffffff
    }
}
