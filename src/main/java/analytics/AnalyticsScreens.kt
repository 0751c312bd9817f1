/*
 * Java-callable static helpers: of delegates to app.analytics.AnalyticsScreens, concat joins four
 * strings, and bundleWithLong builds a Bundle holding one long.
 */
package analytics

object AnalyticsScreens {
    @JvmStatic
    fun of(key: String, value: String): app.ui.threads.AnalyticsScreen = app.analytics.AnalyticsScreens.of(key, value)

    /**
     * A null part is appended as the text null, so concat(null, "a", null, null) gives
     * "nullanullnull".
     */
    @JvmStatic
    fun concat(first: String?, second: String?, third: String?, fourth: String?): String =
        StringBuilder().append(first).append(second).append(third).append(fourth).toString()

    /** A bundle with room for capacity values, holding value under key. */
    @JvmStatic
    fun bundleWithLong(capacity: Int, value: Long, key: String): android.os.Bundle =
        android.os.Bundle(capacity).apply { putLong(key, value) }
}
