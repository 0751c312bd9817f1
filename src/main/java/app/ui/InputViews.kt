package app.ui

import com.google.android.material.textfield.TextInputEditText

/** The deal form's text fields. */
object InputViews {
    /** Lines the fields' text up with their icons: no extra start padding. */
    @JvmStatic
    fun adjustOffsets(vararg fields: TextInputEditText) {
        for (field in fields) {
            field.setPaddingRelative(0, field.paddingTop, field.paddingEnd, field.paddingBottom)
        }
    }
}
