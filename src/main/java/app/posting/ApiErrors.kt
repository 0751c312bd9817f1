package app.posting

import android.os.Bundle
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Reads the REST API's error answer into the form's result: the message as arg:error_message and
 * the status that the form shows, the status of the first field in error where fieldStatus knows
 * the field, else the HTTP status.
 */
internal fun errorStatus(e: HttpException, result: Bundle, fieldStatus: Map<String, Int>): Int {
    val error = try {
        JSONObject(e.response()?.errorBody()?.string() ?: "{}").optJSONObject("error")
    } catch (ignored: Exception) {
        null
    } ?: return e.code()
    result.putString("arg:error_message", error.optString("message"))
    val fields = error.optJSONArray("validation_errors")
    for (i in 0 until (fields?.length() ?: 0)) {
        val field = fields!!.getJSONObject(i)
        result.putString("arg:error_message", field.optString("message"))
        fieldStatus[field.optString("field")]?.let { return it }
    }
    return e.code()
}
