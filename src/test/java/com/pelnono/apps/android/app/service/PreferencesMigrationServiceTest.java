/*
 * Checks that the preferences migration service, which the application starts on its own, moves
 * old keys to new ones. The test writes values under old keys in two preference files, takes the
 * service start that the application recorded, and runs onHandleIntent on a built service. It then
 * checks that the new keys hold the values, the old keys are gone and the version number is set.
 */
package com.pelnono.apps.android.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The migration of an older version's preferences, which the application starts. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesMigrationServiceTest {

    @Test
    public void oldPreferencesMoveToTheirNewKeys() {
        Application application = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
        // Version 1 kept the start tab by position: 0 was the hot tab, which is now the highlights.
        preferences.edit().putString("application_start_tab_position", "0")
                .putBoolean("synchronization_sync_groups_next_time", false).commit();
        SharedPreferences applicationPreferences = application.getSharedPreferences("application_preferences", 0);
        applicationPreferences.edit().putLong("hottest_selected_topic_id", 7L).commit();

        // The application's start already recorded this service, and nothing runs until
        // onHandleIntent, so writing the old keys beforehand is seen by the migration.
        Intent started = Shadows.shadowOf(application).getNextStartedService();
        assertEquals(PreferencesMigrationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PreferencesMigrationService.class, started).create().get().onHandleIntent(started);

        assertEquals("main_tab_deal_threads_highlights", preferences.getString("application_start_tab", null));
        assertFalse(preferences.contains("application_start_tab_position"));
        // The read defaults to true, so the check fails unless the stored false was carried over.
        assertFalse(preferences.getBoolean("synchronization_sync_deal_groups_next_time", true));
        assertFalse(preferences.contains("synchronization_sync_groups_next_time"));
        // The topic id moves to the group key within application_preferences itself.
        assertEquals(7L, applicationPreferences.getLong("hottest_selected_group_id", -1));
        assertEquals(24, preferences.getInt("preferences_version", 0));
    }
}
