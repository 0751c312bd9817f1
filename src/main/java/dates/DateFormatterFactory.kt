/*
 * Makes a new DateFormatter from the given Resources on each call.
 */
package dates

import android.content.res.Resources
import app.common.DateFormatter

class DateFormatterFactory {
    fun create(resources: Resources) = DateFormatter(resources)
}
