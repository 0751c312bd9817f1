package app.handlers

import app.parser.PendingData

import org.json.JSONException
import org.json.JSONObject

/** Turns one item of a configuration section into a row of pending data. */
interface SectionHandler {
    /** Called once per answer with the section, before its items, so that the rows start empty. */
    fun start(pendingData: PendingData)

    @Throws(JSONException::class)
    fun handle(item: JSONObject, position: Int, pendingData: PendingData)
}
