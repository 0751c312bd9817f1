package reminder

import androidx.annotation.StringRes
import com.seldera.apps.android.R

/** The reminder options of a thread: none, or a time from now (delayMillis) at which it goes off. */
enum class ReminderType(@StringRes val text: Int, val delayMillis: Long?) {
    NO_REMINDER(R.string.reminder_option_none, null),
    IN_ONE_HOUR(R.string.reminder_option_one_hour, 60 * 60_000L),
    TOMORROW(R.string.reminder_option_tomorrow, 24 * 60 * 60_000L),
    IN_ONE_WEEK(R.string.reminder_option_one_week, 7 * 24 * 60 * 60_000L),
}
