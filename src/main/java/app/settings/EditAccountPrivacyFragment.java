/*
 * Shows the account's server-side switch settings as a preference screen, one category per setting
 * group, followed by a fixed category with download-data and delete-account entries. settingGroups
 * is the one shared state: onCreate restores it from saved state, onLoadFinished fills it from the
 * account-settings loader, onPreferenceChange updates it in memory, and onSaveInstanceState writes
 * it back. refreshView rebuilds the whole screen from settingGroups each time it runs. It builds
 * nothing while emptyView is visible, so every caller runs showPreferenceList first.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import javax.inject.Inject;

import di.ContextAware;
import app.dispatch2.Dispatcher;
import app.listener.PreferenceClickListener;
import androidx.loader.content.Loader;
import app.loader.GetUserAccountSettingLoader;
import app.logging.type.LogCategory;
import app.logging.Logger;
import app.settings.base.BaseSettingsFragment;
import app.account.AccountDeletedState;
import app.session.SessionManager;
import app.ui.threads.AnalyticsScreen;
import app.util.AnalyticsScreens;
import app.util.BundleExtras;
import app.widget.EmptyViewHost;

import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;
import com.pelnono.apps.android.api.content.Setting;
import com.pelnono.apps.android.api.content.SettingGroup;
import com.pelnono.apps.android.api.content.SettingGroupArray;
import com.pelnono.apps.android.app.activity.DeleteAccountIntroActivity;
import com.seldera.apps.android.widget.EmptyView;
import com.pelnono.apps.android.widget.FixedSwitchPreferenceCompat;
import com.pelnono.apps.android.widget.PepperPreferenceCategory;

/**
 * Fragment to edit the account privacy settings for this User
 * and the account settings
 */
public class EditAccountPrivacyFragment extends BaseSettingsFragment
        implements Preference.OnPreferenceChangeListener, ContextAware,
        EmptyViewHost {

    /**
     * Null until the loader delivers or saved state restores it. Switch toggles change its Setting
     * values in place, and the whole array is saved under "state:current_values".
     */
    SettingGroupArray settingGroups;
    @Inject public SessionManager userSession;
    @Inject public Dispatcher contentState;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so userSession and contentState are set before any
        // later lifecycle step reads them.
        BundleExtras.inject(this);
        super.onAttach(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh creation leaves settingGroups null, which makes onViewCreated start the loader;
        // a restore can also yield null if nothing had loaded before the state was saved.
        if (savedInstanceState == null) {
            settingGroups = null;
        } else {
            settingGroups = BundleExtras.getParcelableCompat(savedInstanceState, "state:current_values", SettingGroupArray.class);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen stays open only when the current session is an AccountDeletedState; any other
        // session finishes the host activity, while the rest of this method still runs.
        if (!(userSession.currentSession() instanceof AccountDeletedState)) {
            requireActivity().finish();
        }
        showEmptyView();
        // On recreation with restored settingGroups no loader is started here; the restored values
        // are shown right away.
        if (savedInstanceState != null && settingGroups != null) {
            showPreferenceList();
            refreshView();
            return;
        }
        // Reached on first creation, or on recreation when the restored settingGroups is null.
        loadAccountSettings();
    }

    @Override
    public void loadAccountSettings() {
        // The loading empty view stays up until onLoadFinished replaces it. initLoader reuses an
        // existing loader with this id instead of starting a new request.
        emptyView.setType(EmptyView.Type.LOADING);
        showEmptyView();
        LoaderManager.getInstance(this).initLoader(R.id.loader_get_user_account_settings, null, loaderCallbacks);
    }

    @Override
    public int[] getLoaderIds(int mainLoaderId) {
        return new int[] { R.id.loader_get_user_account_settings };
    }

    @Override
    public AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreens.create("screen_name", "settings_profile");
    }

    @Override
    public OcularContext getOcularContext() {
        return getAnalyticsScreen().toOcularContext();
    }

    @Override
    public boolean wantsOptionsMenu() {
        return false;
    }

    @Override
    public void onCreatePreferences() {
        // The XML preferences are only a starting point: refreshView calls removeAll and rebuilds
        // the screen from settingGroups.
        setPreferencesFromResource(R.xml.preferences_pepper_account_settings, getString(R.string.preferences_pepper_account_settings_key));
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    @Override public void onLoadFinished(int loaderId, Loader loader, int result, Bundle data) {
        if (loaderId == R.id.loader_get_user_account_settings) {
            // Results 1 and 2 both count as success. Any other result, or an exception while
            // reading the bundle or building the list, leaves the empty view showing the
            // could-not-load error.
            EmptyView.Type errorType = EmptyView.Type.ERROR_COULD_NOT_LOAD_SETTINGS;
            switch (result) {
                case 1:
                case 2:
                    try {
                        settingGroups = BundleExtras.getParcelableCompat(data, "res_setting_groups", SettingGroupArray.class);
                        showPreferenceList();
                        refreshView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        emptyView.setType(errorType);
                    }
                    break;

                default:
                    emptyView.setType(errorType);
            }
            return;
        }
        // Results for any other loader id go to the base class.
        super.onLoadFinished(loaderId, loader, result, data);
    }

    @Override public void onLoaderReset(int loaderId, Loader loader) {
        super.onLoaderReset(loaderId, loader);
    }

    @Override public Loader onCreateLoader(int loaderId, Bundle extras) {
        if (loaderId == R.id.loader_get_user_account_settings) {
            // The extras are the null bundle passed to initLoader in loadAccountSettings.
            return new GetUserAccountSettingLoader(getContext(), extras, 1);
        }
        return super.onCreateLoader(loaderId, extras);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // settingGroups may be null here; onCreate then reads back null and onViewCreated loads
        // again.
        outState.putParcelable("state:current_values", settingGroups);
    }

    @Override public void onResume() {
        super.onResume();
        // Rebuild on resume only when no loader with this id exists, as after the restored-state
        // path in onViewCreated; once a loader exists, onLoadFinished drives the rebuild.
        if (LoaderManager.getInstance(this).getLoader(R.id.loader_get_user_account_settings) == null) {
            refreshView();
        }
    }

    public Dispatcher getDispatcher() {
        return contentState;
    }

    // ---

    void refreshView() {
        // Guard so nothing is added to the screen while the loading or error view is shown.
        if (emptyView.getVisibility() == View.VISIBLE) {
            Logger.log(LogCategory.LEGACY_JAVA, "EditAccountPrivacyFrag", "refreshView: not adding any view to the " +
                    "layout because the empty view is still visible", null);
            return;
        }
        PreferenceScreen screen = getPreferenceScreen();
        Context context = screen.getContext();
        // Clears both the XML-defined preferences and any earlier build, so repeated calls do not
        // stack duplicate categories.
        screen.removeAll();

        if (settingGroups != null) {
            // Each switch is keyed by setting.key, which onPreferenceChange uses to find the
            // Setting again. setPersistent(false) keeps values out of SharedPreferences, so
            // settingGroups is their only record.
            for (SettingGroup group : settingGroups.groups) {
                PepperPreferenceCategory preferenceCategory = new PepperPreferenceCategory(context);
                preferenceCategory.setTitle(group.title);
                screen.addPreference(preferenceCategory);

                for (Setting setting : group.settings) {
                    FixedSwitchPreferenceCompat preference = new FixedSwitchPreferenceCompat(context);
                    preference.setKey(setting.key);
                    preference.setTitle(setting.title);
                    preference.setPersistent(false);
                    preference.setIconSpaceReserved(false);
                    preferenceCategory.addPreference(preference);

                    preference.setChecked(setting.value);
                    preference.setOnPreferenceChangeListener(this);
                }
            }
        }

        {
            // The advanced category is added on every build, even when settingGroups is null.
            PepperPreferenceCategory preferenceCategory = new PepperPreferenceCategory(context);
            preferenceCategory.setTitle(R.string.edit_account_settings_advanced);
            screen.addPreference(preferenceCategory);

            String prefTitle = getString(R.string.edit_account_settings_download_data);
            Preference preference = new Preference(context);
            preference.setKey("download_data");
            preference.setTitle(prefTitle);
            preference.setPersistent(false);
            preference.setIconSpaceReserved(false);

            // Taps on download-data go to PreferenceClickListener, built with this fragment and
            // the value 16.
            preference.setOnPreferenceClickListener(new PreferenceClickListener(this, 16));
            preferenceCategory.addPreference(preference);

            prefTitle = getString(R.string.edit_account_settings_delete_account);
            preference = new Preference(context);
            preference.setKey("delete_account");
            preference.setTitle(prefTitle);
            preference.setPersistent(false);
            preference.setIconSpaceReserved(false);
            // This entry has no click listener, so a tap starts DeleteAccountIntroActivity through
            // the preference's intent.
            preference.setIntent(new Intent(getContext(), DeleteAccountIntroActivity.class));
            preferenceCategory.addPreference(preference);
        }

        showPreferenceList();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Always returns true, so the switch keeps its new state; with no groups loaded or a
        // non-Boolean value, nothing is recorded.
        if (settingGroups == null || !(newValue instanceof Boolean)) {
            return true;
        }
        boolean checked = (Boolean) newValue;
        String updatedSettingKey = preference.getKey();
        for (SettingGroup settingGroup : settingGroups.groups) {
            for (Setting setting : settingGroup.settings) {
                // break leaves only the inner loop, so a key repeated in several groups is updated
                // in each of them.
                if (updatedSettingKey.equals(setting.key)) {
                    setting.value = checked;
                    break;
                }
            }
        }
        return true;
    }
}
