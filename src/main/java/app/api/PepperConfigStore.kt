package app.api

import android.content.Context

import app.response.APIResponseHolder

import com.pelnono.apps.android.api.exception.ErrorSyncableException

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Makes the API requests of the sync tasks. urlBuilder is lent to the task that builds a URL, so a
 * task must clear it before use.
 */
class PepperConfigStore(val context: Context) {

    val urlBuilder: StringBuilder = StringBuilder()

    /**
     * GETs url with the given headers and hands the "data" object of the JSON answer to parser
     * (the whole answer when "data" is a list, as the groups' is).
     * The "configuration_hash" beside "data", or else the Pepper-Configuration-Hash header, goes
     * to holder when there is one. A request that fails, an answer other than 200 and a body that
     * is not the expected JSON all throw ErrorSyncableException; a failed connection keeps its
     * IOException as the cause.
     */
    @Throws(ErrorSyncableException::class)
    fun fetch(
        url: URL,
        parser: ResponseParser,
        headers: Array<RequestHeader>,
        holder: APIResponseHolder
    ) {
        val body: String
        try {
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "GET"
                connection.connectTimeout = CONNECT_TIMEOUT_MS
                connection.readTimeout = READ_TIMEOUT_MS
                connection.setRequestProperty("Accept", "application/json")
                for (header in headers) {
                    connection.setRequestProperty(header.name, header.value)
                }
                val status = connection.responseCode
                if (status != HttpURLConnection.HTTP_OK) {
                    throw ErrorSyncableException("GET $url answered $status")
                }
                body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                holder.token = connection.getHeaderField("Pepper-Configuration-Hash")
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            throw ErrorSyncableException(e)
        }
        try {
            val json = JSONObject(body)
            val hash = json.optString("configuration_hash", "")
            if (hash.isNotEmpty()) {
                holder.token = hash
            }
            parser.parse(json.optJSONObject("data") ?: json)
        } catch (e: JSONException) {
            throw ErrorSyncableException(e)
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 15_000
        private const val READ_TIMEOUT_MS = 30_000

        @JvmStatic
        fun forContext(context: Context): PepperConfigStore = PepperConfigStore(context.applicationContext)
    }
}
