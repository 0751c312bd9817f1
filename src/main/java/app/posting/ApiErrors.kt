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

/**
 * The status of a failed answer that is no form's: 3 for the server's maintenance answer (503, code
 * 5030), else [status]; the server's message, where it sent one, as arg:error_message.
 */
fun answerStatus(httpCode: Int, errorBody: String?, result: Bundle, status: Int): Int {
    val error = errorOf(errorBody)
    error?.optString("message", null)?.let { result.putString("arg:error_message", it) }
    return if (httpCode == 503 && error?.optInt("code") == 5030) 3 else status
}

/** The message of the server's refusal e, or null when it sent none. */
fun serverMessage(e: Exception): String? =
    (e as? HttpException)?.let { errorOf(it.response()?.errorBody()?.string())?.optString("message", null) }

/** The `error` object of a failed answer's body, or null when the body has none or is no JSON. */
fun errorOf(errorBody: String?): JSONObject? =
    try { JSONObject(errorBody ?: "{}").optJSONObject("error") } catch (e: Exception) { null }
