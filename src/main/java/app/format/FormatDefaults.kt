package app.format

import app.locale.LocaleProvider
import java.text.NumberFormat

/** The format that the rows' counts are written in. */
object FormatDefaults {
    val values: NumberFormat = NumberFormat.getIntegerInstance(LocaleProvider.current())
}
