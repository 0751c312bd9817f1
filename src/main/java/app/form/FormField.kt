package app.form

/** A form field's state: its text and the error shown under it (null: none). */
data class FormField(val text: String = "", val error: String? = null)
