package app.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;

import app.account.PreferencesHelper;
import app.dispatch2.AppComponent;

import com.pelnono.apps.android.app.PepperApplication;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;

/** The start-time configuration sync fills the configuration tables from the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTaskTest {

    private static final ApiServer server;

    static {
        try {
            server = ApiServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // Read by every request the app builds; set before the test asks for one.
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void startSyncStoresTheSeededConfiguration() throws Exception {
        // The start sync itself, as the Application launches it, on an IO thread (the database is
        // not used on the main thread). The one the Application launched may have run already;
        // either way every step goes on (1 or 2).
        SyncDependencies dependencies = new SyncDependencies(RuntimeEnvironment.getApplication(),
                PepperApplication.component.sessionManager, PepperApplication.component.configCallback.get());
        Object status = BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, continuation) -> new ConfigSyncTask(dependencies, null).invoke(scope, continuation));
        assertTrue("status " + status, status.equals(1) || status.equals(2));

        SharedPreferences preferences = new PreferencesHelper(RuntimeEnvironment.getApplication()).preferences;
        assertNotNull(preferences.getString("pepper_configuration_token", null));
        assertEquals(server.store().sectionToken("smileys"), preferences.getString("pepper_smileys_configuration_token", null));
        assertEquals(server.store().sectionToken("countries"), preferences.getString("pepper_country_configuration_token", null));
        assertEquals(4, count("smileys"));
        assertEquals(3, count("badges"));
        assertEquals(5, count("locations"));
        assertEquals(4, count("countries"));
        assertEquals(4, count("country_lists"));
    }

    private static int count(String table) {
        try (Cursor cursor = PepperApplication.database.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
