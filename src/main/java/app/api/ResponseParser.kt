package app.api

import org.json.JSONException
import org.json.JSONObject

/** Reads the "data" object of an API response. */
interface ResponseParser {
    @Throws(JSONException::class)
    fun parse(data: JSONObject)
}
