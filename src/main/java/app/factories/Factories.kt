package app.factories

import android.os.Bundle
import app.ui.threads.AnalyticsScreen

object Factories {

    /** The screen as the analytics know it, by one property. */
    @JvmStatic
    fun screen(key: String, value: String): AnalyticsScreen = AnalyticsScreen().addParam(value, key)

    /** A bundle of [size] values holding [value] under [key]. */
    @JvmStatic
    fun longBundle(size: Int, value: Long, key: String): Bundle = Bundle(size).apply { putLong(key, value) }
}
