/*
 * Copies the user's current display and content-filter settings into analytics user properties,
 * then reports the server-assigned device id if one is stored. Each value is read fresh on every
 * run, so running the service again sends the current settings again.
 */
package com.pelnono.apps.android.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import analytics.AnalyticsHelper;

import background.BackgroundIntentService;

import preferences.PreferencesHelper;

public class FirebaseAnalyticsUserPropertiesService extends BackgroundIntentService {

    public static final int initialValue = 0;

    @Override
    public void onHandleIntent(Intent intent) {
        Context applicationContext = getApplicationContext();
        PreferencesHelper preferencesHelper = new PreferencesHelper(this);

        // Night mode is stored as a numeric string. Only MODE_NIGHT_YES counts as enabled, so
        // follow-system or any other mode reports false, and a non-numeric string makes parseInt
        // throw.
        boolean isNightModeEnabled =
                AppCompatDelegate.MODE_NIGHT_YES == Integer.parseInt(preferencesHelper.preferences.getString(
                        "application_default_night_mode", PreferencesHelper.DEFAULT_NIGHT_MODE));
        AnalyticsHelper.setUserProperty(applicationContext, "enable_night_mode", isNightModeEnabled);

        boolean isShowingExpiredDealsEnabled = preferencesHelper.isShowExpiredDealsEnabled(applicationContext);
        AnalyticsHelper.setUserProperty(applicationContext, "show_expired_deals", isShowingExpiredDealsEnabled);

        boolean isShowingExpiredDiscussionsEnabled = preferencesHelper.isShowExpiredDiscussionsEnabled(applicationContext);
        AnalyticsHelper.setUserProperty(applicationContext, "show_expired_discussions", isShowingExpiredDiscussionsEnabled);

        boolean isShowingLocalDealsEnabled = preferencesHelper.isShowLocalDealsEnabled(applicationContext);
        AnalyticsHelper.setUserProperty(applicationContext, "show_local_deals", isShowingLocalDealsEnabled);

        boolean isShowingNsfwImagesEnabled = preferencesHelper.isShowNsfwImagesEnabled(applicationContext);
        AnalyticsHelper.setUserProperty(applicationContext, "show_nsfw_images", isShowingNsfwImagesEnabled);

        // The device id is kept in the separate pepper_preferences file, not in the helper's
        // preferences.
        SharedPreferences sharedPreferences = applicationContext
                .getSharedPreferences(
                    "pepper_preferences",
                    Context.MODE_PRIVATE
                );
        long deviceIdFromServer = sharedPreferences.getLong("device_id_from_server", -1L);

        // A missing id reads as -1, so the id is sent only when a value of 0 or more has been
        // stored.
        if (deviceIdFromServer > -1L) {
            AnalyticsHelper.setDeviceId(applicationContext, deviceIdFromServer);
        }
    }
}
