/*
 * Runs the push-policy service against the API server set up by ApiServerSetup, then reads back
 * what the server stored for the device. The device's cookie and notification switches come from
 * the default shared preferences. For a device that is not signed in, the new-deal and hot-deal
 * flags follow those switches, and there is no member id and no alerts.
 */
package com.seldera.apps.android.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.ApiServerSetup;

/** The older version's push policy, sent to the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
public class PostPushPolicyServiceTest extends ApiServerSetup {
    @Test
    public void aSignedOutDeviceSendsTheDealFlagsOfItsSettings() {
        Application application = RuntimeEnvironment.getApplication();
        // commit() writes the preferences synchronously, so the service reads these values when it
        // runs.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("push_cookie", "device-7")
                .putBoolean("notifications_enable", true).putBoolean("notifications_deal_new", true)
                .putBoolean("notifications_deal_hot", false).commit();

        Intent started = new Intent(application, PostPushPolicyService.class);
        // The service is created, and its handler is then called with the same intent, so its
        // request finishes before the store is read.
        Robolectric.buildService(PostPushPolicyService.class, started).create().get().onHandleIntent(started);

        // The server keys the stored policy by the push_cookie value, here device-7.
        Map<String, Object> policy = server.store().pushPolicy("device-7");
        assertNotNull(policy);
        assertEquals(true, policy.get("new_deals"));
        assertEquals(false, policy.get("hot_deals"));
        assertNull(policy.get("user_id"));
        assertNull(policy.get("alerts"));
    }
}
