/*
 * A single section fetch runs in this order: build the request URL, fetch and parse the kind's
 * section into pending rows, flush those rows to the database, then store the section's token. For
 * smileys it also queues the image download. The result is 1 when all steps finish. A bad URL
 * becomes ErrorSyncableException, and anything thrown after the fetch becomes
 * AfterOkSyncableException.
 */
package configtask

import android.content.Context
import android.text.TextUtils

import app.account.PreferencesHelper
import app.api.PepperConfigStore
import app.api.ResponseParser
import app.binder.PepperBinder
import app.dispatch2.AppComponent
import app.forms.FormIdGenerator
import app.handlers.SmileySectionHandler
import app.parser.ConfigurationSectionParser
import app.parser.CountryParser
import app.parser.LocationParser
import app.parser.PendingData
import app.response.APIResponseHolder
import app.sync.ConfigurationSync
import app.synctask.ConfigTaskWithStore
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.pelnono.apps.android.api.exception.AfterOkSyncableException
import com.pelnono.apps.android.api.exception.ErrorSyncableException
import com.pelnono.apps.android.app.PepperApplication
import com.pelnono.apps.android.backgroundjob.worker.SmileyDownloadWorker

import java.net.MalformedURLException
import java.net.URL

import org.json.JSONObject

/**
 * Fetches one configuration section in full (kind 0 countries, 1 locations, 2 smileys): no
 * reference hash is sent, so the server sends its content whatever token is stored. The rows
 * replace the section's table, then the section's token is stored with the time, so the next
 * configuration sync sends it as its reference.
 */
class ConfigTokenTask(context: Context, val kind: Int) : ConfigTaskWithStore(context) {

    @Throws(AfterOkSyncableException::class, ErrorSyncableException::class)
    override fun execute(apiHandler: PepperConfigStore): Int {
        // All three parsers share this PendingData, which gathers rows until the flush. Only the
        // parser chosen by kind is given data.
        val pendingData = PendingData()
        val countryParser = CountryParser(context, pendingData, true)
        val locationParser = LocationParser(context, pendingData)
        val smileysParser = ConfigurationSectionParser(context, pendingData, 1)
        // The handler is attached before any parse runs.
        smileysParser.handler = SmileySectionHandler()
        // Any kind other than 0 or 1 is handled as smileys, here and in both later when blocks.
        val include = when (kind) {
            0 -> "include_countries"
            1 -> "include_locations"
            else -> "include_smileys"
        }
        val parser = object : ResponseParser {
            override fun parse(data: JSONObject) {
                when (kind) {
                    0 -> countryParser.parse(data)
                    1 -> locationParser.parse(data)
                    else -> smileysParser.parse(data)
                }
            }
        }
        val builder = apiHandler.urlBuilder
        // The store's builder is cleared first because it may still hold an earlier URL. Kind 1,
        // for example, gives the base address + configuration?include_locations=true.
        builder.setLength(0)
        // A system property, when set, replaces the default base address.
        builder.append(System.getProperty(AppComponent.API_BASE_URL_PROPERTY, "https://api.shop-portal.example/rest_api/v2/"))
            .append("configuration").append('?').append(include).append('=').append("true")
        try {
            apiHandler.fetch(URL(builder.toString()), parser, emptyArray(), APIResponseHolder())
        } catch (e: MalformedURLException) {
            throw ErrorSyncableException(e)
        }
        try {
            // Rows are written before any token is saved, so a stored token never refers to rows
            // that failed to save.
            PepperBinder.flush(PepperApplication.database, pendingData)
            val preferences = PreferencesHelper(context)
            when (kind) {
                0 -> ConfigurationSync.handleCountryConfigurationToken2(preferences, countryParser.token)
                1 -> ConfigurationSync.handleLocationConfigurationToken2(preferences, locationParser.token)
                else -> {
                    val token = smileysParser.token
                    // An empty or null token is skipped, which keeps the earlier token and its
                    // date.
                    if (!TextUtils.isEmpty(token)) {
                        val editor = preferences.edit()
                        editor.prefsEditor.putString("pepper_smileys_configuration_token", token)
                            .putLong("pepper_smileys_configuration_token_date", System.currentTimeMillis())
                        editor.apply()
                    }
                    // New smiley rows need their images, as after a configuration sync.
                    if (pendingData.smileys != null) {
                        // APPEND queues this run behind any pending work under the same unique
                        // name instead of replacing it.
                        val requestBuilder = OneTimeWorkRequest.Builder(SmileyDownloadWorker::class.java)
                        FormIdGenerator.prepare(requestBuilder)
                        WorkManager.getInstance(context.applicationContext)
                            .enqueueUniqueWork("smiley download", ExistingWorkPolicy.APPEND, requestBuilder.build())
                    }
                }
            }
            return 1
        } catch (e: Exception) {
            // Wraps anything thrown after the fetch, the flush included, so the caller can tell it
            // apart from a fetch failure.
            throw AfterOkSyncableException(e)
        }
    }
}
