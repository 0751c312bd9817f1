package analytics

object AnalyticsScreens {
    @JvmStatic
    fun concat(first: String?, second: String?, third: String?, fourth: String?): String =
        StringBuilder().append(first).append(second).append(third).append(fourth).toString()
}
