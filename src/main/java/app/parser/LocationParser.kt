package app.parser

import android.content.Context

import app.account.PreferencesHelper
import app.db.LocationEntity

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the "locations" section, {"token", "changed", "items"}: items of {"id", "name",
 * "parent_id"}, parent_id null for a root (stored as 0). Depth and children count are worked out
 * from the parent links.
 */
class LocationParser(val context: Context, val pendingData: PendingData) {
    var token: String? = null

    @Throws(JSONException::class)
    fun parse(data: JSONObject): Boolean {
        val section = data.optJSONObject("locations") ?: return false
        token = section.optString("token", "").ifEmpty { null }
        val items = section.optJSONArray("items") ?: return false
        val locations = ArrayList<LocationEntity>(items.length())
        val byId = HashMap<Long, LocationEntity>()
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val location = LocationEntity()
            location.id = item.getLong("id")
            location.name = item.optString("name", "").ifEmpty { null }
            location.parentId = item.optLong("parent_id", 0L)
            locations.add(location)
            byId[location.id] = location
        }
        for (location in locations) {
            byId[location.parentId]?.let { it.childrenCount++ }
            // A parent missing from the list makes the location a root. The walk stops at the
            // list's size, so a loop in the parent links cannot hold it.
            var depth = 0
            var parent = byId[location.parentId]
            while (parent != null && depth < locations.size) {
                depth++
                parent = byId[parent.parentId]
            }
            location.depth = depth
        }
        pendingData.locations = locations
        // The root's name is what the deal feed's settings show while no location is chosen.
        locations.firstOrNull { it.depth == 0 }?.name?.let {
            PreferencesHelper(context).preferences.edit().putString("location_root_name", it).apply()
        }
        return true
    }
}
