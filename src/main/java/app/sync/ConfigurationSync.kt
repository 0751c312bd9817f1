/*
 * Requests the whole server configuration (smileys, badges, locations, countries and mascot card)
 * in one call and stores the result. execute builds a parser per section, with all but the mascot
 * card parser sharing one PendingData, appends each non-empty reference hash to the query, and
 * fetches through the PepperConfigStore. Afterwards it flushes the pending data to the database,
 * saves each section's new token with a timestamp through the handle methods, and launches the
 * callback with whether anything changed. A malformed URL becomes ErrorSyncableException; any
 * failure after the fetch becomes AfterOkSyncableException.
 */
package app.sync

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import app.api.PepperConfigStore
import app.api.RequestHeader
import app.binder.PepperBinder
import app.callback.ConfigCallback
import app.callback.ConfigCallbackImpl
import app.callback.ConfigurationCallbackJob
import app.coroutines.CoroutineDispatchers
import app.coroutines.CoroutineLauncher
import app.dispatch2.AppComponent
import app.forms.FormIdGenerator
import app.handlers.DefaultSectionHandler
import app.api.FormatHeaderBuilder
import app.logging.type.LogCategory as LogLevel
import app.parser.ConfigurationSectionParser
import app.parser.CountryParser
import app.parser.LocationParser
import app.parser.MascotcardParser
import app.parser.ParsedConfiguration
import app.parser.PendingData
import app.account.PreferencesHelper
import app.report.ErrorMessages
import app.response.APIResponseHolder
import app.storage.PrefsHolder
import app.synctask.ConfigTaskWithStore
import app.logging.Logger
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.handlers.SmileySectionHandler
import com.pelnono.apps.android.api.exception.AfterOkSyncableException
import com.pelnono.apps.android.api.exception.ErrorSyncableException
import com.pelnono.apps.android.app.PepperApplication
import com.pelnono.apps.android.backgroundjob.worker.SmileyDownloadWorker

import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList

/**
 * Each hash may be null or empty, in which case its reference parameter is left out of the
 * request.
 */
class ConfigurationSync(
    context: Context,
    val callback: ConfigCallback,
    val preferences: PreferencesHelper,
    val smileysHash: String?,
    val badgeHash: String?,
    val locationHash: String?,
    val countryHash: String?,
    val mascotcardHash: String?,
) : ConfigTaskWithStore(context) {

    /**
     * Set from the response token only when that token is non-empty, and saved as
     * pepper_configuration_token at the end of execute.
     */
    var configurationHash: String? = null
    /**
     * Stays null unless the mascot card parser raised its flags during parsing.
     */
    var extras: Bundle? = null

    /**
     * Returns 1 once results are stored and the callback is launched; otherwise it throws.
     */
    @Throws(AfterOkSyncableException::class, ErrorSyncableException::class)
    override fun execute(apiHandler: PepperConfigStore): Int {
        // One PendingData is handed to the four section parsers and later flushed to the database
        // in a single call.
        val pendingData = PendingData()
        // Smileys and badges use the same parser class, told apart by the int argument (1 or 0)
        // and by their handler.
        val smileysParser = ConfigurationSectionParser(context, pendingData, 1)
        smileysParser.handler = SmileySectionHandler()
        val badgeParser = ConfigurationSectionParser(context, pendingData, 0)
        badgeParser.handler = DefaultSectionHandler()
        val locationParser = LocationParser(context, pendingData)
        val countryParser = CountryParser(context, pendingData, true)
        val mascotcardParser = MascotcardParser()
        // Flags start at 0, so only parsing can make the later flags > 0 check build extras.
        mascotcardParser.flags = 0
        val configuration = ParsedConfiguration(
            smileysParser,
            badgeParser,
            locationParser,
            countryParser,
            mascotcardParser
        )

        val configurationResponseHolder = APIResponseHolder()

        // The URL is built in the handler's own StringBuilder, so it is cleared first to drop any
        // earlier content.
        val builder = apiHandler.urlBuilder
        builder.setLength(0)
        // The base URL comes from a system property with a fixed default. With smileysHash "abc"
        // and the other hashes null, the query ends in
        // include_mascotcard_configuration=true&smileys_configuration_reference_hash=abc; hashes
        // are appended as they are, not URL-encoded.
        builder.append(System.getProperty(AppComponent.API_BASE_URL_PROPERTY, "https://api.shop-portal.example/rest_api/v2/"))
            .append("configuration")
            .append('?')
            .append("include_smileys").append('=').append("true").append('&')
            .append("include_badges").append('=').append("true").append('&')
            .append("include_locations").append('=').append("true").append('&')
            .append("include_countries").append('=').append("true").append('&')
            .append("include_mascotcard_configuration").append('=').append("true")
        // Append hashes !
        var hash = smileysHash
        // TextUtils.isEmpty treats null and "" the same, so both skip the parameter.
        if (!TextUtils.isEmpty(hash)) {
            builder
                .append('&')
                .append("smileys_configuration_reference_hash")
                .append('=')
                .append(hash)
        }
        hash = badgeHash
        if (!TextUtils.isEmpty(hash)) {
            builder
                .append('&')
                .append("badge_configuration_reference_hash")
                .append('=')
                .append(hash)
        }
        hash = locationHash
        if (!TextUtils.isEmpty(hash)) {
            builder
                .append('&')
                .append("location_configuration_reference_hash")
                .append('=')
                .append(hash)
        }
        hash = countryHash
        if (!TextUtils.isEmpty(hash)) {
            builder
                .append('&')
                .append("country_configuration_reference_hash")
                .append('=')
                .append(hash)
        }
        hash = mascotcardHash
        if (!TextUtils.isEmpty(hash)) {
            builder
                .append('&')
                .append("mascotcard_configuration_reference_hash")
                .append('=')
                .append(hash)
        }
        try {
            // The URL string is copied here, before the same StringBuilder goes to
            // FormatHeaderBuilder.
            val url = builder.toString()
            // Sized for the format header and the hash header added below.
            val headers: MutableList<RequestHeader> = ArrayList(2)
            val headerBuilder = FormatHeaderBuilder(builder)
            headerBuilder.appendQueryParam("event", "list")
            headerBuilder.appendQueryParam("badge", "full")
            headerBuilder.addMessageCode()
            headers.add(headerBuilder.buildFormatHeader())
            headers.add(RequestHeader("Pepper-Include-Configuration-Hash", "true"))
            // fetch gets the parsers through configuration, plus the response holder; both are
            // read after it returns.
            apiHandler.fetch(
                URL(url),
                configuration,
                headers.toTypedArray(),
                configurationResponseHolder
            )
        } catch (e: MalformedURLException) {
            // Only the MalformedURLException from URL(url) is wrapped here; exceptions thrown by
            // fetch leave execute unchanged.
            throw ErrorSyncableException(e)
        }
        try {
            val pepperPreferences = PrefsHolder(context)
            // An empty token leaves configurationHash as it was, so an earlier value is kept.
            if (!TextUtils.isEmpty(configurationResponseHolder.token)) {
                configurationHash = configurationResponseHolder.token
            }

            // Flush pending data !
            PepperBinder.flush(PepperApplication.database, pendingData)

            // Build extras !
            if (mascotcardParser.flags > 0) {
                // extras is assigned before fillExtras, so the mascot card handler below receives
                // the filled bundle.
                val bundle = Bundle()
                extras = bundle
                mascotcardParser.fillExtras(bundle)
            }

            // Build up various part of the exchange object
            val newMascotcardConfigurationToken = configuration.mascotcardToken
            // Section tokens are read from the parsed configuration; a null or empty one makes its
            // handler below do nothing.
            val newLocationConfigurationToken = configuration.locationToken
            val newCountryConfigurationToken = configuration.countryToken
            val newSmileysConfigurationToken = configuration.smileysToken
            val newBadgeConfigurationToken = configuration.badgeToken

            // Store preferences !
            handleCountryConfigurationToken2(
                preferences,
                newCountryConfigurationToken
            )
            handleLocationConfigurationToken2(
                preferences,
                newLocationConfigurationToken
            )
            handleMascotcardConfigurationToken2(
                preferences,
                pepperPreferences,
                newMascotcardConfigurationToken,
                extras
            )
            handleSmileysConfigurationToken2(
                preferences,
                newSmileysConfigurationToken
            )
            handleBadgeConfigurationToken(
                preferences,
                newBadgeConfigurationToken
            )
            // The overall token is saved with the current time only if a response has supplied
            // one, in this or an earlier execute call on this instance.
            if (!TextUtils.isEmpty(configurationHash)) {
                val editor = preferences.edit()
                val token = configurationHash
                val currentTimeMillis = System.currentTimeMillis()
                editor.prefsEditor.putString("pepper_configuration_token", token)
                    .putLong("pepper_configuration_token_date", currentTimeMillis)
                editor.apply()
            }

            // Notify the callback on a background dispatcher
            val callbackImpl = callback as ConfigCallbackImpl
            // The callback runs in its own scope on the default dispatcher and receives
            // configuration.hasChanges; execute does not wait for it.
            CoroutineLauncher.launch(
                callbackImpl.scope,
                CoroutineDispatchers.defaultDispatcher,
                null,
                ConfigurationCallbackJob(callbackImpl, configuration.hasChanges, null),
                2
            )
            return 1
        } catch (e: Exception) {
            // Any exception after the fetch, including from the database flush or the callback
            // cast, is wrapped as AfterOkSyncableException because it arises after the request
            // returned.
            throw AfterOkSyncableException(e)
        }
    }

    /**
     * Saves a non-empty smileys token with the current time and, when it differs from the stored
     * one, queues a SmileyDownloadWorker. An empty or null token changes nothing.
     */
    fun handleSmileysConfigurationToken2(
        preferences: PreferencesHelper,
        token: String?,
    ) {
        if (TextUtils.isEmpty(token)) {
            return
        }

        // For comparison !
        val oldToken =
            preferences.preferences.getString("pepper_smileys_configuration_token", null)
        Logger.log(
            LogLevel.LEGACY_JAVA,
            "GetConfigurationSync",
            "handleSmileysConfigurationToken()    smileysConfigurationToken = $token",
            null
        )
        Logger.log(
            "handleSmileysConfigurationToken() oldSmileysConfigurationToken = ",
            oldToken, LogLevel.LEGACY_JAVA,
            "GetConfigurationSync",
            null
        )
        // Token and date are written for every non-empty token, even an unchanged one.
        val editor = preferences.edit()
        val currentTimeMillis = System.currentTimeMillis()
        editor.prefsEditor.putString("pepper_smileys_configuration_token", token)
            .putLong("pepper_smileys_configuration_token_date", currentTimeMillis)
        editor.apply()
        // The old token is read before the write. On a first sync oldToken is null, so any token
        // queues a download; receiving "t1" again while "t1" is stored only refreshes the date.
        if (token != oldToken) {
            val workScheduler =
                WorkManager.getInstance(
                    context.applicationContext
                )
            val requestBuilder = OneTimeWorkRequest.Builder(
                SmileyDownloadWorker::class.java
            )
            FormIdGenerator.prepare(requestBuilder)
            // APPEND chains this request after any pending "smiley download" work instead of
            // replacing it.
            workScheduler.enqueueUniqueWork("smiley download", ExistingWorkPolicy.APPEND, requestBuilder.build())
        }
    }

    companion object {
        @JvmStatic
        fun handleBadgeConfigurationToken(preferences: PreferencesHelper, token: String?) {
            if (!TextUtils.isEmpty(token)) {
                val oldToken =
                    preferences.preferences.getString("pepper_badge_configuration_token", null)
                Logger.log(
                    LogLevel.LEGACY_JAVA,
                    "GetConfigurationSync",
                    "handleLocationConfigurationToken()    badgeConfigurationToken = $token",
                    null
                )
                Logger.log(
                    "handleLocationConfigurationToken() oldBadgeConfigurationToken = ",
                    oldToken,
                    LogLevel.LEGACY_JAVA,
                    "GetConfigurationSync",
                    null
                )
                val editor = preferences.edit()
                val currentTimeMillis = System.currentTimeMillis()
                editor.prefsEditor.putString("pepper_badge_configuration_token", token)
                    .putLong("pepper_badge_configuration_token_date", currentTimeMillis)
                editor.apply()
            }
        }

        @JvmStatic
        fun handleCountryConfigurationToken2(preferences: PreferencesHelper, token: String?) {
            if (!TextUtils.isEmpty(token)) {
                val oldToken =
                    preferences.preferences.getString("pepper_country_configuration_token", null)
                Logger.log(
                    LogLevel.LEGACY_JAVA,
                    "GetConfigurationSync",
                    "handleCountryConfigurationToken()    countryConfigurationToken = $token",
                    null
                )
                Logger.log(
                    "handleCountryConfigurationToken() oldCountryConfigurationToken = ",
                    oldToken,
                    LogLevel.LEGACY_JAVA,
                    "GetConfigurationSync",
                    null
                )
                val editor = preferences.edit()
                editor.putCountryToken(System.currentTimeMillis(), token)
                editor.apply()
            }
        }

        @JvmStatic
        fun handleLocationConfigurationToken2(preferences: PreferencesHelper, token: String?) {
            if (!TextUtils.isEmpty(token)) {
                val oldToken =
                    preferences.preferences.getString("pepper_location_configuration_token", null)
                Logger.log(
                    LogLevel.LEGACY_JAVA,
                    "GetConfigurationSync",
                    "handleLocationConfigurationToken()    locationConfigurationToken = $token",
                    null
                )
                Logger.log(
                    "handleLocationConfigurationToken() oldLocationConfigurationToken = ",
                    oldToken,
                    LogLevel.LEGACY_JAVA,
                    "GetConfigurationSync",
                    null
                )
                val editor = preferences.edit()
                editor.putLocationToken(System.currentTimeMillis(), token)
                editor.apply()
            }
        }

        @JvmStatic
        fun handleMascotcardConfigurationToken2(
            preferences: PreferencesHelper,
            pepperPreferences: PrefsHolder,
            token: String?,
            extras: Bundle?,
        ) {
            if (!TextUtils.isEmpty(token)) {
                val oldToken =
                    preferences.preferences.getString(
                        "pepper_mascotcard_configuration_token",
                        null
                    )
                Logger.log(
                    LogLevel.LEGACY_JAVA,
                    "GetConfigurationSync",
                    "handleMascotcardConfigurationToken()    mascotcardConfigurationToken = $token",
                    null
                )
                Logger.log(
                    "handleMascotcardConfigurationToken() oldMascotcardConfigurationToken = ",
                    oldToken,
                    LogLevel.LEGACY_JAVA,
                    "GetConfigurationSync",
                    null
                )
                val sharedPreferences = pepperPreferences.sharedPreferences
                if (token == "NO_MASCOTCARD") {
                    try {
                        // Failures in this branch are reported and not rethrown, so execute
                        // continues.
                        sharedPreferences.edit().remove("mascot_image_uri").apply()
                        val editor2 = preferences.edit()
                        val currentTimeMillis = System.currentTimeMillis()
                        editor2.prefsEditor.putString("pepper_mascotcard_configuration_token", token)
                            .putLong("pepper_mascotcard_configuration_token_date", currentTimeMillis)
                        editor2.apply()
                    } catch (e: Exception) {
                        ErrorMessages.report(e)
                    }
                } else {
                    // Null extras leave the stored URI as it was; extras without the key pass null
                    // to putString, which removes the key.
                    if (extras != null) {
                        val editor = sharedPreferences.edit()
                        editor.putString(
                            "mascot_image_uri",
                            extras.getString("mascot_image_uri")
                        )
                        editor.apply()
                    }
                    val editor = preferences.edit()
                    val currentTimeMillis = System.currentTimeMillis()
                    editor.prefsEditor.putString("pepper_mascotcard_configuration_token", token)
                        .putLong("pepper_mascotcard_configuration_token_date", currentTimeMillis)
                    editor.apply()
                }
            }
        }
    }
}
