/*
 * Builds the About settings screen. It inflates the about preference XML, then looks up each row
 * by its string-resource key and attaches either an intent or a click listener. Rows whose URL
 * resource is empty are hidden instead. Rows absent from the XML are skipped by the safe-call
 * lookups. Setup in onCreatePreferences needs userSession assigned by then, and onAttach calls
 * BundleExtras.inject before the base class attaches. The screen reports a fixed analytics screen
 * name and derives its OcularContext from that screen.
 */
package app.settings2

import app.session.SessionManager
import app.ui.threads.AnalyticsScreen
import app.util.AnalyticsScreens
import app.report.ErrorMessages
import app.store.PlayStoreChecker
import app.dispatch2.Dispatcher
import app.util.ResultUtils
import app.util.BundleExtras
import dagger.android.HasAndroidInjector as ContextAware
import app.settings.base.BasePreferenceHeadersFragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.preference.Preference
import com.seldera.apps.android.R
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.pelnono.analytics.model.OcularContext
import com.pelnono.apps.android.app.activity.SubscribeToNewsletterActivity
import java.net.URISyntaxException

class AboutPreferenceFragment : BasePreferenceHeadersFragment(), ContextAware {
    /**
     * Lateinit and returned as the injector, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trackerField: Dispatcher

    /**
     * Read in onCreatePreferences to build the contact mail body, so it must be assigned before
     * the preferences are created.
     */
    lateinit var userSession: SessionManager

    override fun androidInjector(): Dispatcher = trackerField

    override fun getAnalyticsScreen(): AnalyticsScreen = AnalyticsScreens.create("screen_name", "settings_about")

    /**
     * analyticsScreen is the Kotlin property form of getAnalyticsScreen, so the context always
     * reflects the screen_name/settings_about pair above.
     */
    override fun getOcularContext(): OcularContext = analyticsScreen.toOcularContext()

    override fun onCreatePreferences() {
        val context = requireContext()
        val resources = context.resources

        setPreferencesFromResource(R.xml.preferences_about, getString(R.string.preferences_about_key))

        // Intent.parseUri can throw URISyntaxException. One failure skips every row set up after
        // it, and the exception is reported but not rethrown.
        try {
            // App Version
            findPreference<Preference>(resources.getString(R.string.preferences_about_app_version_key))?.let { appVersionPreference ->
                var appVersion = "7.05.02"
                // A private prefs file is read for an optional configuration token that is shown
                // next to the version.
                val preferences = context.getSharedPreferences("pepper_preferences", Context.MODE_PRIVATE)
                val mascotcardConfigurationToken = preferences.getString("pepper_mascotcard_configuration_token", null)
                // The token is appended only when it is non-null, non-empty and not the
                // NO_MASCOTCARD marker. For example, a token abc gives the version followed by "
                // #abc".
                if (!TextUtils.isEmpty(mascotcardConfigurationToken) && mascotcardConfigurationToken != "NO_MASCOTCARD") {
                    appVersion += " #$mascotcardConfigurationToken"
                }
                appVersionPreference.summary = appVersion

                // Play Store Url
                if (PlayStoreChecker.isAvailable(context)) {
                    // The store link is attached only when PlayStoreChecker reports it available;
                    // otherwise the version row gets no intent.
                    appVersionPreference.intent = Intent.parseUri(resources.getString(R.string.preferences_about_play_store_url), Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            // Contact by mail
            findPreference<Preference>(resources.getString(R.string.preferences_about_contact_key))?.let { contactPreference ->
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    // EXTRA_EMAIL takes a String array, even for a single recipient.
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(resources.getString(R.string.preferences_about_contact_email_address)))
                    putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                    // The body text comes from the host activity, the fragment's own resources and
                    // the session from userSession. requireActivity throws if the fragment is not
                    // attached.
                    putExtra(Intent.EXTRA_TEXT, ResultUtils.contactEmailText(requireActivity(), this@AboutPreferenceFragment.resources, userSession.currentSession()))
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                contactPreference.intent = intent
            }

            // Twitter
            findPreference<Preference>(resources.getString(R.string.preferences_about_twitter_key))?.let { twitterPreference ->
                twitterPreference.intent = Intent.parseUri(resources.getString(R.string.preferences_about_twitter_url), Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Facebook
            findPreference<Preference>(resources.getString(R.string.preferences_about_facebook_key))?.let { facebookPreference ->
                facebookPreference.intent = Intent.parseUri(resources.getString(R.string.preferences_about_facebook_url), Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Newsletter
            findPreference<Preference>(resources.getString(R.string.preferences_about_newsletter_key))?.let { newsletterPreference ->
                newsletterPreference.intent = Intent(context, SubscribeToNewsletterActivity::class.java)
            }

            // About us
            findPreference<Preference>(resources.getString(R.string.preferences_about_about_us_key))?.let { aboutUsPreference ->
                val aboutUsUrl = getString(R.string.preferences_about_us_url)
                // TextUtils.isEmpty treats both null and "" as empty, so a blank URL resource
                // hides and disables the row rather than giving it a listener.
                if (!TextUtils.isEmpty(aboutUsUrl)) {
                    aboutUsPreference.onPreferenceClickListener = UrlPreferenceClickListener(context, aboutUsUrl, 0)
                } else {
                    aboutUsPreference.isVisible = false
                    aboutUsPreference.isEnabled = false
                }
            }

            // Terms of use
            findPreference<Preference>(resources.getString(R.string.preferences_about_terms_of_use_key))?.let { termsOfUsePreference ->
                val termsOfUsesUrl = getString(R.string.preferences_terms_of_use_url)
                // Follows the same rule as About us: the row only gets a listener when the terms
                // URL resource is non-empty.
                if (!TextUtils.isEmpty(termsOfUsesUrl)) {
                    termsOfUsePreference.onPreferenceClickListener = UrlPreferenceClickListener(context, termsOfUsesUrl, 1)
                } else {
                    termsOfUsePreference.isVisible = false
                    termsOfUsePreference.isEnabled = false
                }
            }

            // Licenses
            findPreference<Preference>(resources.getString(R.string.preferences_about_licenses_key))?.let { licensesPreference ->
                OssLicensesMenuActivity.setActivityTitle("Open Source Licenses")
                licensesPreference.intent = Intent(context, OssLicensesMenuActivity::class.java)
            }
        } catch (e: URISyntaxException) {
            // Reported through ErrorMessages. The screen still shows, and the rows configured
            // before the failure keep their setup.
            ErrorMessages.report(e)
        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title is set once the host activity exists; requireActivity throws if there is none.
        requireActivity().setTitle(R.string.preferences_about)
    }

    override fun onAttach(context: Context) {
        // Injection is requested before super.onAttach, so the lateinit fields read later in
        // onCreatePreferences are in place before the base class attaches.
        BundleExtras.inject(this)

        super.onAttach(context)
    }
}
