package app.parser

import android.content.Context

import app.handlers.SectionHandler

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a list section of the configuration answer, {"token", "changed", "items"}: type 1 is
 * "smileys", type 0 "badges". The items come only when the section changed since the reference
 * hash sent; each goes to handler. Without items the pending data is left alone.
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
        val section = data.optJSONObject(if (type == 1) "smileys" else "badges") ?: return false
        token = section.optString("token", "").ifEmpty { null }
        val items = section.optJSONArray("items") ?: return false
        val handler = handler ?: return false
        handler.start(pendingData)
        for (i in 0 until items.length()) {
            handler.handle(items.getJSONObject(i), i, pendingData)
        }
        return true
    }
}
