/*
 * Builds the notification channel settings screen from activity groups fetched by a loader, and
 * edits each type's channel choices in a multi-select dialog. onActivityCreated either may start
 * PepperActivityLoader on a fresh start, or restores the flag and groups from saved state.
 * onLoadFinished stores the loaded groups and calls buildPreferenceScreen. That method replaces
 * the whole screen with a warning category, one category per group and one
 * NotificationChannelPreference per type. The empty view covers the list until showPreferenceList
 * runs. Tapping a type opens ChannelSelectionDialogFragment, which copies the preference's entries
 * and values and tracks checked states. On a positive close it passes the new set to the
 * preference's change listener before storing it.
 */
package app.settings2;

import androidx.appcompat.app.AlertDialog;

import app.account.AccountDeletedState;

import app.startup.ErrorHandler;

import app.session.SessionManager;

import app.analytics.AnalyticsScreens;
import app.ui.threads.AnalyticsScreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import base.BaseActivity;

import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;
import com.pelnono.apps.android.api.exception.FragmentManagerStateSavedException;
import com.pelnono.apps.android.preference.NotificationSettingsPreference;
import com.seldera.apps.android.widget.EmptyView;
import com.pelnono.apps.android.widget.NotificationChannelPreference;
import com.pelnono.apps.android.widget.PepperPreferenceCategory;
import com.pelnono.presentation.useractivity.UserActivityChannelConfiguration;
import com.pelnono.presentation.useractivity.UserActivityGroup;
import com.pelnono.presentation.useractivity.UserActivityGroupType;

import app.loader.PepperActivityLoader;

import androidx.loader.app.LoaderManager;

import app.pricecomparison.DimensionUtils;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.emptyview.EmptyViewListener;
import app.dispatch2.AppComponent;
import app.listeners.ChannelPreferenceChangeListener;
import app.report.ErrorMessages;
import app.repository.ActivityTypeRepository;
import app.settings.base.BaseSettingsFragment;
import app.util.BundleExtras;

import androidx.loader.content.Loader;

import java.util.HashSet;
import java.util.Set;

public class PepperNotificationsFragment extends BaseSettingsFragment implements EmptyViewListener {

    public SessionManager accountManager;

    public AppComponent injectedComponent;

    public ActivityTypeRepository activityTypeRepository;

    /**
     * This array stays null until a load succeeds or saved state is restored.
     * buildPreferenceScreen iterates it directly, so it must be non-null before that method runs.
     */
    public UserActivityGroup[] activityGroups;
    /**
     * When true, the activity-type loader is started. When false, the empty view shows the
     * not-logged-in type. It is cleared by either of the two result codes checked in
     * onLoadFinished.
     */
    public boolean loggedOut;

    public PepperNotificationsFragment() {
    }

    @NonNull
    @Override
    public final OcularContext getOcularContext() {
        return getAnalyticsScreen().toOcularContext();
    }

    // ANALYTICS
    @NonNull
    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreens.of("screen_name", "settings_pepper_notifications");
    }

    @Override
    public final boolean wantsOptionsMenu() {
        return false;
    }

    @Override
    public final void onCreatePreferences() {
        this.setPreferencesFromResource(R.xml.preferences_pepper_notifications, this.getString(R.string.preferences_pepper_notifications_key));
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // The title string is a format that takes the platform name as its argument.
            activity.setTitle(activity.getString(R.string.preferences_pepper_notifications, activity.getString(R.string.platform_name)));
        }

        // On a fresh start the empty view is shown first, so nothing empty is visible while the
        // loader runs. The loader only starts when the session is an AccountDeletedState.
        if (savedInstanceState == null) {
            showEmptyView();

            loggedOut = accountManager.currentSession() instanceof AccountDeletedState;
            if (loggedOut) {
                LoaderManager.getInstance(this).initLoader(R.id.loader_get_pepper_activity_types, null, loaderCallbacks);
            }
        } else {
            // The flag is read back from the key it was saved under, with the current field value
            // as the fallback when the key is absent.
            loggedOut = savedInstanceState.getBoolean("state:user_logged_in", loggedOut);

            // A restored parcelable array may come back typed as Parcelable[] rather than
            // UserActivityGroup[]. In that case it is copied element by element, because a direct
            // array cast would throw ClassCastException.
            final Parcelable[] groups = BundleExtras.getParcelableArray(savedInstanceState, "state:pepper_activity_groups", UserActivityGroup.class);
            if (groups != null) {
                if (groups instanceof UserActivityGroup[]) {
                    activityGroups = (UserActivityGroup[]) groups;
                } else {
                    activityGroups = new UserActivityGroup[groups.length];
                    for (int i = 0, length = activityGroups.length; i < length; i++) {
                        activityGroups[i] = (UserActivityGroup) groups[i];
                    }
                }
            }

            if (loggedOut && activityGroups != null && activityGroups.length > 0) {
                // The screen is rebuilt from the restored groups only when no loader exists. If a
                // loader is still present, its onLoadFinished will build the screen instead, so
                // the screen is not built twice.
                if (LoaderManager.getInstance(this).getLoader(R.id.loader_get_pepper_activity_types) == null) {
                    buildPreferenceScreen();
                }
            }
        }

        // This runs on both the fresh and restored paths, so the not-logged-in message wins
        // whenever the flag is false.
        if(!loggedOut) {
            emptyView.setType(EmptyView.Type.NOT_LOGGED_IN);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for this request code sets the flag, switches the empty view to
        // loading and forces a fresh load. Any other result is left to the superclass.
        if (requestCode == 49749 && resultCode == Activity.RESULT_OK) {
            loggedOut = true;
            emptyView.setType(EmptyView.Type.LOADING);
            LoaderManager.getInstance(this).restartLoader(R.id.loader_get_pepper_activity_types, null, loaderCallbacks);
        }
    }

    // LIFECYCLE METHODS
    @Override
    public final void onAttach(final @NonNull Context context) {
        // The inject call comes before super.onAttach, so whatever it sets is in place before the
        // base class's attach logic runs.
        BundleExtras.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onResume() {
        super.onResume();

        final NotificationSettingsPreference androidPreference = (NotificationSettingsPreference) ((PreferenceScreen) getPreferenceScreen())
                .findPreference(requireContext().getString(R.string.preferences_android_notifications_warning));

        final PepperPreferenceCategory container = (PepperPreferenceCategory) ((PreferenceScreen) getPreferenceScreen())
                .findPreference(requireContext().getString(R.string.preferences_android_notifications_warning_container));
        // The warning container exists only after buildPreferenceScreen has run. On each resume
        // its visibility is brought in line with the current system setting, since the user may
        // have changed it outside the app.
        if (container != null) {
            final boolean deviceSupport = DimensionUtils.areNotificationsEnabled(requireContext());
            // If notifications are now enabled and the warning preference is present, the warning
            // is hidden.
            if (deviceSupport && androidPreference != null) {
                ((PreferenceScreen) getPreferenceScreen()).findPreference(getString(R.string.preferences_android_notifications_warning_container)).setVisible(false);
            }

            // If notifications are disabled and the warning preference is missing or hidden, the
            // container is shown. Any other combination leaves the visibility unchanged.
            if (!deviceSupport && (androidPreference == null || !androidPreference.isVisible())) {
                ((PreferenceScreen) getPreferenceScreen()).findPreference(getString(R.string.preferences_android_notifications_warning_container)).setVisible(true);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("state:user_logged_in", loggedOut);
        // Saving a null array is allowed, and restoring it leaves activityGroups null, which the
        // restore path checks.
        outState.putParcelableArray("state:pepper_activity_groups", activityGroups);
    }

    // PREFERENCE SCREEN CALLBACK
    @Override
    public final void onDisplayPreferenceDialog(final Preference preference) {
        final FragmentManager manager = getParentFragmentManager();
        if (manager != null) {
            // The tag lookup keeps a second tap from stacking another dialog while one is already
            // showing.
            final Fragment existingFragment = manager.findFragmentByTag(TAG_CHANNEL_DIALOG);
            if (existingFragment == null) {
                // Showing a dialog after the manager has saved state would throw
                // IllegalStateException, so the case is reported and the tap is dropped.
                if (manager.isStateSaved()) {
                    ErrorMessages.report(new FragmentManagerStateSavedException());
                    return;
                }
                final ChannelSelectionDialogFragment channelDiagFrag = new ChannelSelectionDialogFragment();
                final Bundle args = new Bundle(1);
                // Only the preference key is passed. PreferenceDialogFragmentCompat uses it with
                // the target fragment to find the preference again, so the target must be set
                // before show.
                args.putString(ARG_KEY, preference.getKey());
                channelDiagFrag.setArguments(args);
                channelDiagFrag.setTargetFragment(this, 0);
                channelDiagFrag.show(manager, TAG_CHANNEL_DIALOG);
            }
        }
    }

    // EMPTYVIEW CALLBACK
    @Override
    public final void reloadActivityTypes() {
        emptyView.setType(EmptyView.Type.LOADING);
        showEmptyView();
        // A restart rather than initLoader discards any earlier failed result, so the retry really
        // queries again.
        LoaderManager.getInstance(this).restartLoader(R.id.loader_get_pepper_activity_types, null, loaderCallbacks);
    }

    // LOADER CALLBACK
    @Override
    public final int[] getLoaderIds(int pepperActivityTypes) {
        return new int[] { R.id.loader_get_pepper_activity_types };
    }

    @Override
    public final void onLoadFinished(int identifier, Loader loader, int resultCode, Bundle data) {
        switch (identifier) {
            case R.id.loader_get_pepper_activity_types:
                final PepperActivityLoader pepperActivityLoader = (PepperActivityLoader) loader;
                if (resultCode == 1) {
                    // On success the loaded groups replace any restored ones and the screen is
                    // rebuilt from them.
                    activityGroups = (UserActivityGroup[]) BundleExtras.getParcelableArray(data, "res_activity_groups", UserActivityGroup.class);

                    buildPreferenceScreen();
                } else {
                    // These two codes also clear the flag, so the empty view can switch to
                    // not-logged-in. Every failure is still passed to ErrorHandler with this
                    // screen's analytics context.
                    if (resultCode == 10 || resultCode == 61519) {
                        loggedOut = false;
                    }
                    ErrorHandler.handleError(this, resultCode, data, getOcularContext());
                }
                break;

            default:
                super.onLoadFinished(identifier, loader, resultCode, data);
                throw null;
        }
    }

    @Override
    public final void onLoaderReset(int identifier, Loader loader) {
        // There is nothing to release on reset, because the loaded groups are copied into
        // activityGroups.
        switch (identifier) {
            case R.id.loader_get_pepper_activity_types:
                break;

            default:
                super.onLoaderReset(identifier, loader);
                throw null;
        }
    }

    @Override
    public final Loader onCreateLoader(int identifier, Bundle data) {
        switch (identifier) {
            case R.id.loader_get_pepper_activity_types:
                return new PepperActivityLoader(getContext(), data, activityTypeRepository);
        }

        super.onCreateLoader(identifier, data);
        throw null;
    }

    // OTHER
    @Override
    public final EmptyView.Type getErrorType() {
        return EmptyView.Type.ERROR_COULD_NOT_LOAD_SETTINGS;
    }

    @Override
    public final EmptyView.Type getEmptyType() {
        return EmptyView.Type.ERROR_COULD_NOT_LOAD_SETTINGS;
    }

    public final void buildPreferenceScreen() {
        final Context themeContext = ((PreferenceScreen) getPreferenceScreen()).getContext();
        final PreferenceScreen prefScreen = (PreferenceScreen) getPreferenceScreen();

        // Clearing everything first, including the entries inflated from XML, lets repeated builds
        // replace the screen instead of appending duplicates.
        prefScreen.removeAll();

        final PepperPreferenceCategory warningCategory = new PepperPreferenceCategory(themeContext);
        // This key is the same one onResume looks up, which lets the warning's visibility be
        // changed later without a rebuild.
        warningCategory.setKey(getString(R.string.preferences_android_notifications_warning_container));
        ((PreferenceScreen) getPreferenceScreen()).addPreference(warningCategory);

        // The warning preference is added only while notifications are disabled. Otherwise the
        // empty category is hidden.
        if (!DimensionUtils.areNotificationsEnabled(requireContext())) {
            final NotificationSettingsPreference notificationSettingsPreference = new NotificationSettingsPreference(themeContext);
            warningCategory.addPreference(notificationSettingsPreference);
        } else {
            warningCategory.setVisible(false);
        }

        for (final UserActivityGroup activityGroup : activityGroups) {
            final PepperPreferenceCategory category = new PepperPreferenceCategory(themeContext);
            // Keys join a fixed prefix with the server id, for example group 5 becomes
            // pepper_notification_group_5. Types use their own prefix, so group and type keys
            // don't collide.
            category.setKey(KEY_ACTIVITY_GROUP + activityGroup.id);
            category.setTitle(activityGroup.title);

            prefScreen.addPreference(category);

            for (final UserActivityGroupType activityType : activityGroup.types) {
                final UserActivityChannelConfiguration[] channels = activityType.channelConfigurations;
                // A type with no channel configurations gets a preference sized for zero channels,
                // and the fill loop below is skipped.
                final int channelCount = channels != null ? channels.length : 0;
                final NotificationChannelPreference preference = new NotificationChannelPreference(themeContext, channelCount);
                preference.setKey(KEY_ACTIVITY_TYPE + activityType.id);
                final String title = activityType.title;
                preference.setTitle(title);
                preference.bellEnabled = activityType.bellEnabled;
                // When the bell is off, "bell" is removed from the values and both email and push
                // are forced off.
                if (preference.bellEnabled) {
                    preference.getValues().add("bell");
                } else {
                    preference.getValues().remove("bell");
                    preference.emailEnabled = false;
                    preference.pushEnabled = false;
                }
                // Not persisting means choices are not written to shared preferences. They reach
                // the backend only through the change listener attached below.
                preference.setPersistent(false);

                preference.setDialogTitle(title);

                if (channels != null) {
                    for (final UserActivityChannelConfiguration channel : channels) {
                        final String type = channel.channel;
                        if (type.equals("email")) {
                            preference.emailVisible = true;
                            preference.emailEnabled = channel.enabled;
                        } else if (type.equals("mobile_push")) {
                            preference.pushVisible = true;
                            preference.pushEnabled = channel.enabled;
                        }

                        // defaultValue serves here as the running fill index. With channels email
                        // then mobile_push, slot 0 gets the email label and value "email", and
                        // slot 1 gets "mobile_push". Each enabled channel's value is added to the
                        // selected set.
                        preference.getEntries()[preference.defaultValue] = channel.label;
                        preference.getEntryValues()[preference.defaultValue] = type;
                        final boolean checked = channel.enabled;
                        if (checked) {
                            preference.getValues().add(type);
                        }
                        preference.defaultValue ++;
                        // When the index reaches optionCount, the collected values are committed
                        // once as a new set.
                        if (preference.defaultValue == preference.optionCount) {
                            preference.setValues(new HashSet<>(preference.getValues()));
                        }
                    }
                }

                // The listener receives the raw channel array and the type, so it can map selected
                // values back to channel configurations.
                preference.setOnPreferenceChangeListener(new ChannelPreferenceChangeListener(this, channels, activityType, 7));
                category.addPreference(preference);
            }
        }
        // showPreferenceList is called last, so the list is revealed only after every group and
        // type has been added.
        showPreferenceList();
    }

    private static final String TAG_CHANNEL_DIALOG = "com.seldera.apps.android.preference.PepperNotificationsPreferenceFragment.DialogFragment";
    private static final String ARG_KEY = "key";
    private static final String KEY_ACTIVITY_GROUP = "pepper_notification_group_";
    private static final String KEY_ACTIVITY_TYPE = "pepper_notifications_";

    /**
     * Reimplements a multi-select list dialog. Its own arrays hold the checked states, entries and
     * values, and these survive recreation through onSaveInstanceState instead of being reread
     * from the preference.
     */
    public static class ChannelSelectionDialogFragment extends PreferenceDialogFragmentCompat {

        public boolean changed;
        public boolean[] checkedStates;
        public CharSequence[] entries;
        public CharSequence[] entryValues;

        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // On first creation the arrays are read from the preference. After recreation they
            // come only from the saved bundle, so in-progress checks are not lost.
            if (savedInstanceState == null) {
                final NotificationChannelPreference pref = (NotificationChannelPreference) getPreference();
                final CharSequence[] entries = pref.getEntries();
                final CharSequence[] entryValues = pref.getEntryValues();
                if (entries != null && entryValues != null) {
                    this.entries = entries;
                    this.entryValues = entryValues;
                    final int n = entries.length;

                    final Set<String> values = pref.getValues();
                    checkedStates = new boolean[n];
                    for (int i = 0; i < n; i++) {
                        // Entry i starts checked when its value string is in the preference's
                        // current set. For example, values {"email"} checks only the email row.
                        checkedStates[i] = values.contains(this.entryValues[i].toString());
                    }
                    changed = false;
                } else {
                    // The same message as MultiSelectListPreference is thrown, because the dialog
                    // cannot build rows without both arrays.
                    throw new IllegalStateException("MultiSelectListPreference requires an entries array and an entryValues array.");
                }
            } else {
                checkedStates = savedInstanceState.getBooleanArray("state:values");
                changed = savedInstanceState.getBoolean("state:changed", false);
                entries = savedInstanceState.getCharSequenceArray("state:entries");
                entryValues = savedInstanceState.getCharSequenceArray("state:entry_values");
            }
        }

        @NonNull
        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            final AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);

            final ListView listView = dialog.getListView();

            // Row clicks go through ChannelItemClickListener instead of a builder listener, which
            // gives it access to this fragment and the dialog.
            listView.setOnItemClickListener(new ChannelItemClickListener(this, dialog));

            return dialog;
        }

        @Override
        public final void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
            final Context context = builder.getContext();
            final TypedArray ta = context.obtainStyledAttributes(null, androidx.appcompat.R.styleable.AlertDialog, androidx.appcompat.R.attr.alertDialogStyle, 0);
            // The multi-choice row layout is read from the current AlertDialog theme. It falls
            // back to 0 if the attribute is unset.
            final int themeResId = ta.getResourceId(androidx.appcompat.R.styleable.AlertDialog_multiChoiceItemLayout, 0);
            ta.recycle();

            final ChannelListAdapter adapter = new ChannelListAdapter(this, context, themeResId, entries);

            // The null click listener is intentional, because item clicks are handled on the
            // ListView in onCreateDialog.
            builder.setAdapter(adapter, null);
        }

        @Override
        public final void onDialogClosed(final boolean positiveResult) {
            final NotificationChannelPreference pref = (NotificationChannelPreference) getPreference();
            // The preference is updated only if the user confirmed and at least one row was
            // toggled. The new set holds only checked entry values, so any value not among
            // entryValues is not carried over.
            if (positiveResult && changed) {
                final Set<String> values = new HashSet<>();
                final int length = checkedStates.length;
                for (int i = 0; i < length; i++) {
                    if (checkedStates[i]) {
                        values.add(entryValues[i].toString());
                    }
                }

                // If the change listener rejects the set, the preference keeps its old values.
                if (pref.callChangeListener(values)) {
                    pref.setValues(values);
                }
            }
            // The flag is reset on every close, so a later dialog does not start out marked as
            // changed.
            changed = false;
        }

        @Override
        public final void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);

            final boolean[] values = checkedStates;

            outState.putBooleanArray("state:values", values);
            outState.putBoolean("state:changed", changed);
            outState.putCharSequenceArray("state:entries", entries);
            outState.putCharSequenceArray("state:entry_values", entryValues);
        }
    }
}
