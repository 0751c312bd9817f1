/*
 * Drives the application settings screen. onCreatePreferences inflates the XML, picks the
 * start-tab labels from a session flag and wires the location-filter row to launch a picker under
 * request code 22149. onActivityResult takes the picker's ids and count, stores them as a
 * comma-joined string and an int, and refreshes the row summary through getLocationFilterLabel.
 * Between onResume and onPause the fragment listens to locationStore's preferences and refreshes
 * the same summary when the local-deals switch changes. locationStore is created in
 * onActivityCreated, while onCreatePreferences uses its own separate registry instance; an int
 * argument can ask for a scroll to one of six preferences on first creation.
 */
package app.settings2

import app.session.SessionManager
import app.ui.threads.AnalyticsScreen
import app.analytics.AnalyticsScreens
import app.report.ErrorMessages
import app.logging.type.LogCategory as LogLevel
import app.logging.Logger
import app.dispatch2.Dispatcher
import notification.NotificationChannelRegistry
import app.util.BundleExtras
import dagger.android.HasAndroidInjector as ContextAware
import app.settings.base.BasePreferenceHeadersFragment
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.seldera.apps.android.R
import com.pelnono.analytics.model.OcularContext
import com.pelnono.apps.android.api.exception.OnSharedPreferenceChangedNullContextException
import com.pelnono.apps.android.api.exception.OnSharedPreferenceChangedNullResourcesException

class ApplicationPreferenceFragment : BasePreferenceHeadersFragment(), SharedPreferences.OnSharedPreferenceChangeListener, ContextAware {
    /**
     * Lateinit and returned as the injector, so it must be assigned before androidInjector is
     * called.
     */
    lateinit var trackerField: Dispatcher
    /**
     * Its isForUserFeedTestEnabled flag chooses the start-tab labels in onCreatePreferences.
     */
    lateinit var userSession: SessionManager

    override fun androidInjector(): Dispatcher = trackerField

    override fun getAnalyticsScreen(): AnalyticsScreen = AnalyticsScreens.of("screen_name", "settings_dealfeed")

    override fun getOcularContext(): OcularContext = analyticsScreen.toOcularContext()

    /**
     * Lateinit and assigned in onActivityCreated. Listener registration, result handling and the
     * change callback all go through this instance.
     */
    lateinit var locationStore: NotificationChannelRegistry

    override fun hasBackButton(): Boolean {
        return false
    }

    override fun onCreatePreferences() {
        setPreferencesFromResource(R.xml.preferences_application, getString(R.string.preferences_application_key))

        // The flag's value is cast to Boolean?, so null and false both select the default entries;
        // only true selects the for-you variant.
        val entriesResourceId = if (((userSession.isForUserFeedTestEnabled.value as Boolean?) == true))
            R.array.preferences_application_start_tab_position_entries_for_you
        else
            R.array.preferences_application_start_tab_position_entries

        val entries = resources.getStringArray(entriesResourceId)
        // The as cast throws if the start-tab key finds no preference or one that is not a
        // ListPreference. Only the displayed entries are replaced here; entryValues are left as
        // they are.
        val startTabPreference = findPreference<Preference>(getString(R.string.preferences_application_start_tab_key)) as ListPreference
        startTabPreference.entries = entries

        // The !! lookups require both rows to be in the XML. Auto scroll is always hidden and the
        // location row is always shown.
        val autoScrollPreference = findPreference<Preference>(getString(R.string.preferences_application_auto_scroll_key))!!
        autoScrollPreference.isVisible = false

        val locationPreference = findPreference<Preference>(getString(R.string.preferences_application_location_filter_key))!!
        locationPreference.isVisible = true

        val locationStoreLocal = NotificationChannelRegistry(requireContext())
        val country = requireContext().getString(R.string.preferences_application_location_count_key)
        // The stored count defaults to 0, which makes the label fall back to the root location
        // name.
        val card = locationStoreLocal.preferences.getInt(country, 0)
        val name = getLocationFilterLabel(card)
        locationPreference.summary = name

        locationPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // The stored ids go to the picker, whose result comes back under request code 22149;
            // LocationSelectionActivity, named.
            val stored = locationStoreLocal.preferences.getString(getString(R.string.preferences_application_location_filter_key), null)
            // Blank pieces are dropped, so "4,,7" gives [4, 7]. A null stored value sends a null
            // extra, and a non-numeric piece makes toLong throw.
            val ids = stored?.split(",")?.filter { it.isNotEmpty() }?.map { it.toLong() }?.toLongArray()
            try {
                // The picker is addressed by a class-name string. If no such activity resolves,
                // the ActivityNotFoundException is swallowed and the click does nothing more.
                startActivityForResult(Intent().setClassName(requireContext(), "com.pelnono.apps.android.app.activity.LocationSelectionActivity")
                    .putExtra("com.seldera.apps.android.extra:location_ids", ids), 22149)
            } catch (e: android.content.ActivityNotFoundException) {
                // No picker answers.
            }
            // Returning true marks the click as handled.
            true
        }
    }

    /**
     * A non-zero count yields the plural count string; for example, 3 selects the plural form for
     * 3 and formats 3 into it. Negative counts also take this branch. Zero returns the stored
     * location_root_name, or its default when it is unset.
     */
    fun getLocationFilterLabel(country: Int): String? {
        val context = requireContext()
        val preferences = context.getSharedPreferences("pepper_preferences", 0)
        val rootName = preferences.getString("location_root_name", "1")
        return if (country != 0) {
            context.resources.getQuantityString(R.plurals.preferences_application_location_count, country, country)
        } else {
            rootName
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireActivity().setTitle(R.string.preferences_application)

        // Created here, and needed by onResume, which runs later, to register the change listener.
        locationStore = NotificationChannelRegistry(requireContext())

        // Scrolls to the preference requested through the arguments
        savedInstanceState ?: arguments?.let { args ->
            when (args.getInt("arg:scroll_to_preference")) {
                // A missing argument reads as 0, and any unknown code maps to -1, which takeIf
                // discards, so no scroll happens. For example, 44807 scrolls to the night-mode
                // preference.
                44801 -> R.string.preferences_application_start_tab_key
                44803 -> R.string.preferences_application_include_expired_deals_key
                44804 -> R.string.preferences_application_include_expired_discussions_key
                44805 -> R.string.preferences_application_include_local_deals_key
                44806 -> R.string.preferences_application_show_nsfw_images_key
                44807 -> R.string.preferences_application_default_night_mode_key
                else -> -1
            }.takeIf { it != -1 }?.let { getString(it) }?.let { key -> scrollToPreference(key) }
        }
    }

    override fun onActivityResult(w: Int, code: Int, intent: Intent?) {
        // Result of the location filter picker
        if (w == 22149 && intent != null) {
            val context = requireContext()
            var locationIds = intent.getLongArrayExtra("com.seldera.apps.android.extra:location_ids")
            // A missing count reads as 0, which later makes the label fall back to the root name.
            val count = intent.getIntExtra("com.seldera.apps.android.extra:location_count", 0)
            val locationEditor = locationStore.build()

            var string = ""
            var length = 0
            // Ids are joined with commas and the trailing comma is cut off: [5, 9] builds "5,9,"
            // and then becomes "5,9". A null or empty array leaves the stored string as "".
            if (locationIds != null) {
                if (locationIds!!.size > 0) {

                    val size = locationIds!!.size
                    val builder = StringBuilder()
                    while (length < size) {
                        val id = locationIds!![length]
                        builder.append(id)
                        builder.append(",")
                        length++
                    }
                    val rawString = builder.toString()
                    string = rawString.substring(0, rawString.length - 1)
                } else {
                    string = ""
                }
            }

            // Both values are written under the same string-resource keys that onCreatePreferences
            // and onSharedPreferenceChanged read back, then handed to locationEditor.apply().
            val filter = context.getString(R.string.preferences_application_location_filter_key)
            val sharedPreferencesEditor = locationEditor.editor
            sharedPreferencesEditor.putString(filter, string)

            val count2 = context.getString(R.string.preferences_application_location_count_key)
            sharedPreferencesEditor.putInt(count2, count)

            locationEditor.apply()

            // The summary uses the count from the result rather than re-reading preferences, and
            // the !! requires the location row to exist.
            val labelated = getLocationFilterLabel(count)
            findPreference<Preference>(getString(R.string.preferences_application_location_filter_key))!!.summary = labelated

        }
        // super is called for every result, whether it was handled or not.
        super.onActivityResult(w, code, intent)
    }

    override fun onAttach(context: Context) {
        BundleExtras.inject(this)

        super.onAttach(context)
    }

    /**
     * onResume registers this listener on locationStore's preferences, so these keys are looked up
     * there.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        Logger.debug(LogLevel.LEGACY_JAVA, "ApplicationPreferenceFr", "onSharedPreferenceChanged() sharedPreferences = $sharedPreferences - key = $key", null)

        // A missing context or missing resources is reported as its own exception carrying the
        // key, and nothing else happens.
        getContext()?.let { context ->
            context.resources?.let { resources ->
                when (key) {
                    resources.getString(R.string.preferences_application_include_expired_deals_key) -> {
                        sharedPreferences.getBoolean(key, true)
                    }

                    resources.getString(R.string.preferences_application_include_local_deals_key) -> {
                        sharedPreferences.getBoolean(key, true)
                        // Toggling local deals refreshes the location row's summary from the
                        // stored count, which defaults to 0 and so to the root name.
                        val locationCount = locationStore.preferences.getInt(context.getString(R.string.preferences_application_location_count_key), 0)
                        val summary = getLocationFilterLabel(locationCount)
                        findPreference<Preference>(resources.getString(R.string.preferences_application_location_filter_key))!!.summary = summary
                    }

                    resources.getString(R.string.preferences_application_include_expired_discussions_key) -> {
                        sharedPreferences.getBoolean(key, true)
                    }

                    resources.getString(R.string.preferences_application_show_nsfw_images_key) -> {
                        sharedPreferences.getBoolean(key, context.resources.getBoolean(R.bool.show_nsfw_images_by_default))
                    }
                }
            } ?: run {
                ErrorMessages.report(OnSharedPreferenceChangedNullResourcesException(key))
            }
        } ?: run {
            ErrorMessages.report(OnSharedPreferenceChangedNullContextException(key))
        }
    }

    override fun onPause() {
        // Unregistering the same instance that onResume registered limits callbacks to the resumed
        // state.
        locationStore.preferences.unregisterOnSharedPreferenceChangeListener(this)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Registered after super.onResume; locationStore must already exist from
        // onActivityCreated.
        locationStore.preferences.registerOnSharedPreferenceChangeListener(this)
    }
}
