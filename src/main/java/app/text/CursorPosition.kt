package app.text

import android.widget.EditText

/** Puts the cursor after the field's text. */
fun EditText.moveCursorToEnd() = setSelection(text.length)
