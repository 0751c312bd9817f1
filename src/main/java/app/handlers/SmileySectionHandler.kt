package app.handlers

import app.db.SmileyEntity
import app.parser.PendingData

import org.json.JSONObject

/** Items of the "smileys" section: {"id", "code", "image_url"}, kept in the order received. */
class SmileySectionHandler : SectionHandler {

    override fun start(pendingData: PendingData) {
        pendingData.smileys = ArrayList()
    }

    override fun handle(item: JSONObject, position: Int, pendingData: PendingData) {
        val smiley = SmileyEntity()
        smiley.id = item.getLong("id")
        smiley.code = item.getString("code")
        smiley.imageUrl = item.optString("image_url", "").ifEmpty { null }
        smiley.order = position
        pendingData.smileys!!.add(smiley)
    }
}
