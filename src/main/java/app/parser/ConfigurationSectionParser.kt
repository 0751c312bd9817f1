package app.parser

import android.content.Context

import app.handlers.SectionHandler

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a list section of the configuration answer: type 1 is "smileys_configuration" with its
 * "smileys" list, type 0 "badge_configuration" with its "badges" list. Each item goes to handler.
 * A section that is missing or null in the answer leaves token null and the pending data alone.
 */
class ConfigurationSectionParser(
    val context: Context,
    val pendingData: PendingData,
    val type: Int,
) {
    var handler: SectionHandler? = null
    var token: String? = null

    @Throws(JSONException::class)
    fun parse(data: JSONObject): Boolean {
        val sectionKey = if (type == 1) "smileys_configuration" else "badge_configuration"
        val listKey = if (type == 1) "smileys" else "badges"
        val section = data.optJSONObject(sectionKey) ?: return false
        token = section.optString("hash", "").ifEmpty { null }
        val items = section.optJSONArray(listKey) ?: return false
        val handler = handler ?: return false
        handler.start(pendingData)
        for (i in 0 until items.length()) {
            handler.handle(items.getJSONObject(i), i, pendingData)
        }
        return true
    }
}
