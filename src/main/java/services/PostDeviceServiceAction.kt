/*
 * Performs device registration as one blocking sync step. doSync gathers form fields, posts them
 * over a plain HttpURLConnection to the API base URL, and then either stores the returned ids and
 * yields 1 or throws. Network failures and answers that are not JSON become
 * ErrorSyncableException. Statuses of 400 and up go through httpError, which the companion exposes
 * as a static method.
 */
package services

import android.content.Context
import android.preference.PreferenceManager
import api.ApiSession
import app.dispatch2.AppComponent
import app.remote.ThreadRetrofitService
import com.pelnono.apps.android.api.exception.ErrorSyncableException
import com.pelnono.apps.android.api.exception.HttpStatusCodeSyncableException
import com.pelnono.apps.android.api.sync.base.Syncable
import com.seldera.apps.android.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import model.OcularContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers this device with the API (POST devices): its push token, attribution and push SDK ids,
 * the campaign's query parameters and where it was sent from, and, with [sendPreferences], the
 * member's notification and start preferences. The device id that the server answers with is kept
 * in post_device_preferences and, as a number, in pepper_preferences. A signed-in member's OAuth
 * token, the given one or the one kept in post_device_preferences, ties the device to the member.
 */
class PostDeviceServiceAction(
    context: Context,
    val sendPreferences: Boolean,
    val oauthToken: String?,
    val oauthTokenSecret: String?,
    val registrationToken: String?,
    val adjustId: String?,
    val installationId: String?,
    val queryParameters: String?,
    val ocularContext: OcularContext?,
    listener: SyncListener<*>?
) : Syncable(context, listener) {

    /**
     * Blocks the calling thread for up to the connect and read timeouts. The body is built, sent,
     * then parsed, so nothing is stored unless the server accepted the device and returned its id.
     */
    override fun doSync(session: ApiSession): Int {
        val deviceStore = session.context.getSharedPreferences("post_device_preferences", Context.MODE_PRIVATE)
        // Insertion order sets the field order in the body; a null value means the field is left
        // out entirely, not sent empty.
        val params = LinkedHashMap<String, String?>()
        params["platform"] = "android"
        params["push_token"] = registrationToken
        params["adjust_id"] = adjustId
        params["batch_installation_id"] = installationId
        params["locale"] = Locale.getDefault().toLanguageTag()
        params["query_parameters"] = queryParameters
        params["ocular_context"] = ocularContext?.properties
        if (sendPreferences) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(session.context)
            // The same keys and defaults as the push policy: the deal flags and the account flags
            // all follow the notifications switch.
            val enabled = preferences.getBoolean("notifications_enable", false)
            params["notifications_enabled"] = enabled.toString()
            // Each flag is ANDed with the master switch: with the switch off and hot deals left at
            // its default of true, hot_deals is sent as false.
            params["new_deals"] = (enabled && preferences.getBoolean("notifications_deal_new", false)).toString()
            params["hot_deals"] = (enabled && preferences.getBoolean("notifications_deal_hot", true)).toString()
            params["followed_comments"] = (enabled && preferences.getBoolean("notifications_comments", true)).toString()
            params["alerts"] = (enabled && preferences.getBoolean("notifications_alerts", true)).toString()
            params["private_messages"] = (enabled && preferences.getBoolean("notifications_private_messages", true)).toString()
            val startTabKey = session.context.getString(R.string.preferences_application_start_tab_key)
            params["start_tab"] = preferences.getString(
                startTabKey,
                session.context.getString(R.string.preferences_application_start_tab_value_default)
            )
            // Null when never set, so night_mode is then left out of the body.
            params["night_mode"] = preferences.getString("application_default_night_mode", null)
        }
        // Null entries are dropped, then each key and value is URL-encoded as UTF-8: platform
        // android, push_token null and locale fr-FR give platform=android&locale=fr-FR.
        val body = params.entries.filter { it.value != null }
            .joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        // A given token wins over the stored one; with neither, the request goes out with no
        // Authorization header.
        val token = oauthToken ?: deviceStore.getString("oauth_token", null)

        val status: Int
        val answer: String
        try {
            // The base URL comes from the system property when set, else the default; it is joined
            // by plain concatenation, so it must end with a slash.
            val url = URL(System.getProperty(AppComponent.API_BASE_URL_PROPERTY, ThreadRetrofitService.DEFAULT_BASE_URL) + "devices")
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 15_000
                connection.readTimeout = 30_000
                connection.setRequestProperty("Accept", "application/json")
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                if (token != null) {
                    connection.setRequestProperty("Authorization", "OAuth oauth_token=\"$token\"")
                }
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                status = connection.responseCode
                // HttpURLConnection's inputStream throws for error statuses, so those are read
                // from errorStream; a missing error stream leaves the answer empty.
                val stream = if (status < 400) connection.inputStream else connection.errorStream
                answer = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            } finally {
                // Runs even when writing or reading throws, so the connection is always released.
                connection.disconnect()
            }
        } catch (e: IOException) {
            throw ErrorSyncableException(e)
        }
        try {
            if (status >= 400) {
                // An error body that is not JSON or has no error object still leads to an
                // exception, built from an empty object, so the status is never lost.
                val error = try { JSONObject(answer).optJSONObject("error") } catch (e: JSONException) { null }
                throw httpError(status, error ?: JSONObject())
            }
            // A success answer that is not JSON or lacks data.id throws JSONException, which is
            // reported as ErrorSyncableException.
            val device = JSONObject(answer).getJSONObject("data")
            val deviceId = device.getLong("id")
            // apply() writes asynchronously; a null adjustId removes the kept adjust_ad_id, since
            // putString with null acts as remove.
            deviceStore.edit()
                .putString("device_id", deviceId.toString())
                .putString("adjust_ad_id", adjustId)
                .putLong("last_date_request_done", System.currentTimeMillis())
                .apply()
            session.context.getSharedPreferences("pepper_preferences", Context.MODE_PRIVATE)
                .edit().putLong("device_id_from_server", deviceId).apply()
        } catch (e: JSONException) {
            throw ErrorSyncableException(e)
        }
        // 1 tells Syncable the step succeeded; every failure leaves by exception instead.
        return 1
    }

    companion object {
        /** The server's error answer (its status and `error` object) as the exception that Syncable maps to a status. */
        @JvmStatic
        fun httpError(status: Int, error: JSONObject): HttpStatusCodeSyncableException {
            // Validation errors become two parallel lists sharing indexes: [{field: email,
            // message: taken}] gives fields [email] and messages [taken], and no array gives two
            // empty lists.
            val fields = ArrayList<String>()
            val messages = ArrayList<String>()
            val validation = error.optJSONArray("validation_errors")
            for (i in 0 until (validation?.length() ?: 0)) {
                val item = validation!!.getJSONObject(i)
                fields.add(item.optString("field"))
                messages.add(item.optString("message"))
            }
            // A missing or non-numeric code reaches ErrorCode.fromValue as 0, and a missing
            // message is passed as null.
            return HttpStatusCodeSyncableException(
                status,
                ErrorCode.fromValue(error.optInt("code")),
                error.optString("message", null),
                fields,
                messages
            )
        }
    }
}
