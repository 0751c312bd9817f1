/*
 * Opens one settings screen, picked by boolean intent extras, and hosts the matching preference
 * fragment in R.id.content. The static helpers build intents that carry those flags. onCreate
 * injects dependencies, gets the view model and, on first launch, picks the fragment by testing
 * the flags in a fixed order. When the activity is recreated it restores finishOnSaveOrBack and
 * hooks the privacy observer back up. Later screens are pushed with showFragment, and
 * onSettingsBackStackChanged reacts when the back stack reaches a set depth, using the shared
 * finishOnSaveOrBack flag.
 */
package com.pelnono.apps.android.app.activity;

import callbacks.PrivacyStateObserver;

import app.headertab.HeaderTabActivity;

import app.session.SessionManager;

import androidx.lifecycle.ViewModelProvider;

import app.ui.threads.AnalyticsScreen;

import app.zalletor.UserZalleTorViewModel;
import app.zalletor.UserZalleTorEvent;
import app.zalletor.UserZalleTorOptionsFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;

import app.dispatch2.Dispatcher;

import preference.PreferenceHost;

import preferencescreens.PushNotificationsSettingsFragment;
import app.settings2.CacheSettingsFragment;
import app.settings2.SettingsFragment;
import app.settings2.PepperNotificationsFragment;
import app.settings2.ApplicationPreferenceFragment;

import dialogs.ConfirmationDialogListener;

import ocular.OcularScreenProvider;

import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;

import tracker.AnalyticsTracker;

import events.AnalyticsEvent;
import events.AnalyticsEventName;


public class PreferenceActivity extends HeaderTabActivity implements PreferenceHost, ConfirmationDialogListener, OcularScreenProvider, HasAndroidInjector {

    /**
     * Fragment argument key for ApplicationPreferenceFragment; its value is copied from the
     * separate intent extra ending in ":scroll_to_preference".
     */
    private static final String ARG_SCROLL_TO_PREFERENCE = "arg:scroll_to_preference";

    /**
     * Intent extra with two roles: it selects the privacy fragment, and its value also becomes
     * finishOnSaveOrBack.
     */
    private static final String ARG_SHOW_PRIVACY_SETTINGS = "com.seldera.apps.android.extra:show_privacy_settings";
    /**
     * Bundle key that keeps finishOnSaveOrBack across recreation.
     */
    private static final String STATE_FINISH_ON_SAVE_OR_BACK_PRESSED = "state:finish_on_save_or_back_pressed";

    public SessionManager preferenceHelper;

    public AnalyticsTracker analyticsTracker;

    /**
     * Handed out by androidInjector() to meet HasAndroidInjector.
     */
    public Dispatcher androidInjector;

    /**
     * Used in onCreate to build the view model, so it must be set by the injection call that runs
     * first there.
     */
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * When true, reaching the watched back-stack depth finishes the activity instead of popping
     * one entry.
     */
    public boolean finishOnSaveOrBack;

    public UserZalleTorViewModel viewModel;

    /**
     * No scroll extra is added here, so onCreate passes the default 44809 on unless the caller
     * adds one.
     */
    public static Intent createGeneralSettingsIntent(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra("com.seldera.apps.android.extra:show_general_settings", true);
        return intent;
    }

    /**
     * Leads to ApplicationPreferenceFragment with no arguments, unlike the general-settings path.
     */
    public static Intent createThreadListSettingsIntent(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra("com.seldera.apps.android.extra:show_thread_list_settings", true);
        return intent;
    }

    /**
     * Starts the activity right away. If the intent reaches a running instance through
     * onNewIntent, the notifications fragment is pushed onto the back stack instead.
     */
    public static void startPepperNotificationSettings(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra("com.seldera.apps.android.extra:show_pepper_notification_settings", true);
        context.startActivity(intent);
    }

    /**
     * With no flag set, onCreate falls through to SettingsFragment.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PreferenceActivity.class);
    }

    @Override
    public final Dispatcher androidInjector() {
        return androidInjector;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so fields such as viewModelFactory are filled
        // before they are used below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // A provider scoped to this activity returns the same view model instance across
        // configuration changes.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(UserZalleTorViewModel.class);

        // Only on first launch; after recreation the FragmentManager restores the fragment itself,
        // and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();

            Fragment fragment;
            // Read before the chain below, whichever fragment wins; if the pepper flag and the
            // privacy flag are both true, the pepper fragment shows but the flag is still true.
            finishOnSaveOrBack = intent.getBooleanExtra(ARG_SHOW_PRIVACY_SETTINGS, false);
            // The first true flag in this order wins.
            if (intent.getBooleanExtra("com.seldera.apps.android.extra:show_pepper_notification_settings", false)) {
                fragment = new PepperNotificationsFragment();
            } else if (intent.getBooleanExtra("com.seldera.apps.android.extra:show_general_settings", false)) {
                int scrollToPreference = intent.getIntExtra("com.seldera.apps.android.extra:scroll_to_preference", 44809);
                fragment = new ApplicationPreferenceFragment();
                Bundle arguments = new Bundle(1);
                arguments.putInt(ARG_SCROLL_TO_PREFERENCE, scrollToPreference);
                fragment.setArguments(arguments);
            } else if (intent.getBooleanExtra("com.seldera.apps.android.extra:show_thread_list_settings", false)) {
                fragment = new ApplicationPreferenceFragment();
            } else if (intent.getBooleanExtra("com.seldera.apps.android.extra:show_push_notifications_settings", false)) {
                fragment = new PushNotificationsSettingsFragment();
            } else if (intent.getBooleanExtra("com.seldera.apps.android.extra:show_notifications_settings", false)) {
                fragment = new PepperNotificationsFragment();
            } else if (intent.getBooleanExtra("com.seldera.apps.android.extra:show_application_data_settings", false)) {
                fragment = new CacheSettingsFragment();
            } else if (intent.getBooleanExtra(ARG_SHOW_PRIVACY_SETTINGS, false)) {
                UserZalleTorOptionsFragment privacySettingsFragment = new UserZalleTorOptionsFragment();
                fragment = privacySettingsFragment;
                // Safe to call here because viewModel was assigned above.
                observeBackStackEmpty();
            } else {

                fragment = new SettingsFragment();
            }

            // Replace fragment now
            ft.add(R.id.content, fragment, "PepperNotificationsPreferenceFragment");
            ft.commit();
        } else {
            finishOnSaveOrBack = savedInstanceState.getBoolean(STATE_FINISH_ON_SAVE_OR_BACK_PRESSED, false);
            // Looked up by container id, because the initial fragment has the same tag whichever
            // choice was made.
            Fragment firstFragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (firstFragment instanceof UserZalleTorOptionsFragment) {
                setTitle(R.string.activity_title_settings);
                observeBackStackEmpty();
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the pepper flag is handled for a new intent; any other flag is ignored.
        if (intent.getBooleanExtra("com.seldera.apps.android.extra:show_pepper_notification_settings", false)) {
            showFragment(new PepperNotificationsFragment(), getString(R.string.preferences_pepper_notifications_key));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fires on every resume, so coming back from another screen counts as another view.
        analyticsTracker.track(new AnalyticsEvent(AnalyticsEventName.SETTINGS_SCREEN_VIEW, "settings"));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_FINISH_ON_SAVE_OR_BACK_PRESSED, finishOnSaveOrBack);
    }

    /**
     * replace plus addToBackStack lets Back restore the previous fragment; the tag serves as both
     * the fragment tag and the back-stack entry name.
     */
    public final void showFragment(Fragment fragment, String tag) {
        // push fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    @Override
    public final void onSettingsBackStackChanged(int backStackEntryCount) {
        // Acts only at exactly three entries; any other count does nothing.
        if (backStackEntryCount == 3) {
            if (finishOnSaveOrBack) {
                finish();
            } else {
                setTitle(R.string.activity_title_settings);

                // Drops one entry, leaving two.
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        return app.analytics.AnalyticsScreens.of("screen_name", "settings");
    }

    @Override
    public final OcularContext getOcularContext() {
        // Built from getAnalyticsScreen so both report the same screen.
        return getAnalyticsScreen().toOcularContext();
    }

    /**
     * Registers a PrivacyStateObserver on the view model's event LiveData.
     */
    public final void observeBackStackEmpty() {
        UserZalleTorViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            LiveData<UserZalleTorEvent> choicesState = viewModel.getEvents();
            // Observe the privacy choices only once
            if (!choicesState.hasObservers()) {
                choicesState.observe(this, new PrivacyStateObserver(this, 0));
            }
        }
    }
}
