package app.userprofile

import android.graphics.Typeface
import android.widget.TextView
import app.common.DateFormatter
import app.text.bindText
import model.TextModel

/** Shows text, read against this view's context; hidden without one. */
fun TextView.setTextModel(text: TextModel?) = bindText(text?.resolve(context))

/** Shows a member's name as the author of what the row shows (the row writes when it was posted with dateFormatter). */
fun TextView.bindAuthor(dateFormatter: DateFormatter, author: String?) = bindText(author)

/** Draws the text in style (a Typeface style: normal, bold, italic). */
fun TextView.applyBodyStyle(style: Int) = setTypeface(Typeface.create(typeface, style))
