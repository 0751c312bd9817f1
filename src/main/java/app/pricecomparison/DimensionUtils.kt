/*
 * Converts dp sizes to pixels for the context's display density, and asks whether notifications
 * are allowed.
 */
package app.pricecomparison

import android.content.Context
import android.util.TypedValue

object DimensionUtils {

    fun dp(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /**
     * toInt truncates: 3 dp at density 1.5 gives 4.5 and becomes 4.
     */
    fun dpToPx(context: Context, dp: Int): Int = dp(context, dp).toInt()

    /** Whether the system lets the app show notifications. */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean =
        androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled()
}
