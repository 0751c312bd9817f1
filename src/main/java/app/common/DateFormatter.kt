/*
 * Turns a post time given in epoch seconds into text, based on the whole minutes that have passed:
 * now, minutes, hours, or past a day an abbreviated date.
 */
package app.common

import android.content.res.Resources
import android.text.format.DateUtils
import com.seldera.apps.android.R

/** Writes when a thread was posted: minutes or hours ago for recent ones, else the date. */
class DateFormatter(private val resources: Resources) {

    fun format(epochSeconds: Long, nowMillis: Long = System.currentTimeMillis()): String {
        // Both values are truncated to whole units. For example, 150 minutes after posting gives
        // 150, which the hours branch shows as 150 / 60 = 2 hours. A post time in the future gives
        // a negative value and reads as now.
        val elapsedMinutes = (nowMillis / 1000L - epochSeconds) / 60L
        return when {
            elapsedMinutes < 1L -> resources.getString(R.string.thread_date_now)
            elapsedMinutes < 60L -> resources.getString(R.string.thread_date_minutes, elapsedMinutes)
            elapsedMinutes < 24L * 60L -> resources.getString(R.string.thread_date_hours, elapsedMinutes / 60L)
            else -> DateUtils.formatDateTime(
                null,
                epochSeconds * 1000L,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
            )
        }
    }
}
