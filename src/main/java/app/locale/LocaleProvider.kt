package app.locale

import java.util.Locale

/** The locale that numbers and dates are written in. */
object LocaleProvider {
    fun current(): Locale = Locale.getDefault()
}
