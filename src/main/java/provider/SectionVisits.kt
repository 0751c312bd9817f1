package provider

import android.content.Context
import app.logging.Logger
import app.logging.type.LogCategory

/**
 * Notes a member's visit to a section of the app (discussions...). Analytics has no service here
 * (a stand-in): the visit is logged.
 */
object SectionVisits {
    @JvmStatic
    fun record(context: Context, section: String) {
        Logger.debug(LogCategory.LEGACY_JAVA, "SectionVisits", "visit of $section from ${context.javaClass.simpleName}", null)
    }
}
