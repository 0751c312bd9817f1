/*
 * Turns each JSON item of the badges section into a BadgeEntity and adds it to the list that start
 * places on the pending data. start must run before any handle call, because handle expects that
 * list to exist. With no items, badges stays an empty list.
 */
package app.handlers

import app.db.BadgeEntity
import app.parser.PendingData

import org.json.JSONObject

/**
 * Items of the "badges" section: {"id", "name", "description", "locked_description",
 * "uri_large_large", "uri_large_small", "image_greyscale_uri_large"}.
 */
class DefaultSectionHandler : SectionHandler {

    override fun start(pendingData: PendingData) {
        pendingData.badges = ArrayList()
    }

    override fun handle(item: JSONObject, position: Int, pendingData: PendingData) {
        val badge = BadgeEntity()
        // getLong throws a JSONException when id is missing, so such an item is never added.
        badge.id = item.getLong("id")
        // A missing or empty string field becomes null instead of an empty string.
        badge.name = item.optString("name", "").ifEmpty { null }
        badge.description = item.optString("description", "").ifEmpty { null }
        badge.lockedDescription = item.optString("locked_description", "").ifEmpty { null }
        badge.uriLargeLarge = item.optString("uri_large_large", "").ifEmpty { null }
        badge.uriLargeSmall = item.optString("uri_large_small", "").ifEmpty { null }
        badge.imageGreyscaleUriLarge = item.optString("image_greyscale_uri_large", "").ifEmpty { null }
        pendingData.badges!!.add(badge)
    }
}
