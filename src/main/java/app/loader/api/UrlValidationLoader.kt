package app.loader.api

import android.content.Context
import android.os.Bundle
import app.async.BaseLoader
import app.data.ThreadPostingDataSource
import com.pelnono.apps.android.app.PepperApplication
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Asks the server about a deal's link (arg:url_to_validate): res:display_type (ok, warning or
 * error), res:text to show and res:can_be_submitted. A failed request lets the form be sent.
 */
class UrlValidationLoader(context: Context, args: Bundle?) : BaseLoader(context, args) {

    /** How old a kept answer may be, in milliseconds; -1: the server is always asked. */
    var maxAge = -1L

    override fun load(result: Bundle): Int {
        val url = args?.getString("arg:url_to_validate") ?: return 0
        return try {
            val service = PepperApplication.component.retrofit.get().create(ThreadPostingDataSource::class.java)
            val check = JSONObject(runBlocking { service.checkUrl(url) }.string()).getJSONObject("data")
            result.putString("res:display_type", check.optString("display_type"))
            result.putString("res:text", check.optString("text"))
            result.putBoolean("res:can_be_submitted", check.optBoolean("can_be_submitted", true))
            1
        } catch (e: Exception) {
            result.putBoolean("res:can_be_submitted", true)
            0
        }
    }
}
