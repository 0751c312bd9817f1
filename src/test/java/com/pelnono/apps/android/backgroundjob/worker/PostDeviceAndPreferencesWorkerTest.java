/*
 * Checks end to end that signing in through the main screen leads background work to register the
 * device with the test API server. The registration must carry the member's id and the two
 * notification preferences set beforehand. Before each test a new server is started, and its base
 * URL is handed to the app through the system property AppComponent names. After the test the
 * property is cleared and the server stopped. Setup also replaces WorkManager, so work left from
 * an earlier test's application cannot run against this one. The test polls the unique work until
 * none of it is unfinished, then looks the device up in the server's store by push token.
 */
package com.pelnono.apps.android.backgroundjob.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import app.dispatch2.AppComponent;

import domain.ConsentRepository;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelnono.apps.android.presentation.MainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.MemberSignIn;
import stubs.api.ApiServer;

/** The registration of the device and its preferences with the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
public class PostDeviceAndPreferencesWorkerTest {
    /**
     * Started anew in startApi and stopped in stopApi, so each test reads and writes its own
     * server's store.
     */
    private ApiServer server;

    @Before
    public void startApi() throws Exception {
        server = ApiServer.start(0);
        // baseUrl() is read after start, so the property carries whatever address this server
        // actually bound before the test body launches any app code.
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        // Robolectric keeps WorkManager from the application of an earlier test: its jobs are
        // cancelled, and this test's application gets a WorkManager of its own.
        Application application = RuntimeEnvironment.getApplication();
        // The old instance's jobs are cancelled first; setDelegate then installs a new
        // WorkManagerImpl, so later getInstance calls return it.
        WorkManager.getInstance(application).cancelAllWork();
        // The cast requires the application to implement Configuration.Provider; otherwise setup
        // fails with a ClassCastException before any test runs.
        Configuration configuration = ((Configuration.Provider) application).getWorkManagerConfiguration();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(application, configuration));
    }

    @After
    public void stopApi() {
        // Cleared so a later test class without a server of its own does not reach this stopped
        // one.
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void theDeviceIsRegisteredWithTheMembersPreferencesAfterSignIn() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both preferences are stored before sign-in schedules
        // work that reads them.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean("notifications_enable", true).putBoolean("notifications_deal_new", true).commit();
        // Anna (user 1) signs in through the app: the sign-in keeps the token, and the device registers again.
        Shadows.shadowOf(application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // Consent is recorded before the activity is built, so the main screen goes straight to
        // its content instead of asking for privacy choices.
        new ConsentRepository(application).setConsentGiven();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MemberSignIn.signIn(main, "anna", "anna-secret");

        WorkManager workManager = WorkManager.getInstance(application);
        // Polls up to 800 times at 25 ms each, about 20 seconds, while any work under this unique
        // name is unfinished; idling the main looper lets posted callbacks run. An empty list
        // makes anyMatch false, so the loop ends at once.
        for (int i = 0; i < 800 && workManager.getWorkInfosForUniqueWork("post device and preferences").get()
                .stream().anyMatch(work -> !work.getState().isFinished()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The lookup uses the same push token the app obtained, so a device stored under any other
        // token gives null and fails assertNotNull.
        Map<String, Object> device = server.store().deviceByPushToken(FirebaseMessaging.getInstance().getToken().getResult());
        assertNotNull(device);
        // 1L rather than 1: the map is compared with equals, and an Integer 1 would not equal a
        // stored Long.
        assertEquals(1L, device.get("user_id"));
        assertEquals(true, device.get("new_deals"));
        assertEquals(true, device.get("hot_deals"));
        // toString makes the comparison independent of the id's numeric type; the worker must have
        // kept the server's id under "device_id".
        assertEquals(device.get("id").toString(), application.getSharedPreferences("post_device_preferences", 0)
                .getString("device_id", null));
    }
}
