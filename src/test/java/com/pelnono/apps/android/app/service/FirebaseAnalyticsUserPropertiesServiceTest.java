/*
 * Checks that the analytics user-properties service turns the stored content settings and the
 * server-given device id into user properties. The test writes the preferences, builds the
 * service, calls onHandleIntent directly, and then reads the lines logged under the
 * FirebaseAnalytics tag.
 */
package com.pelnono.apps.android.app.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Analytics' user properties: the content settings and the device's id, set at each start. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsUserPropertiesServiceTest {

    @Test
    public void theSettingsAndTheDeviceIdBecomeUserProperties() {
        Application application = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean("application_include_expired_deals", false).commit();
        // The value stored as the server's device id must come back as the logged user id.
        application.getSharedPreferences("pepper_preferences", 0).edit().putLong("device_id_from_server", 42L).commit();

        Intent started = new Intent(application, FirebaseAnalyticsUserPropertiesService.class);
        Robolectric.buildService(FirebaseAnalyticsUserPropertiesService.class, started).create().get().onHandleIntent(started);

        // The log is the only output checked, so each property is matched by its exact logged
        // line.
        List<String> logged = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(logged.contains("user property show_expired_deals = false"));
        // Nothing was written for expired discussions, so this true comes from the default the
        // service uses.
        assertTrue(logged.contains("user property show_expired_discussions = true"));
        assertTrue(logged.contains("user id 42"));
    }
}
