package start;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import app.dispatch2.AppComponent;

import domain.ConsentRepository;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.api.ApiServer;

/**
 * The setup that the app's screen tests share: the stand-in REST API for the class, the app pointed
 * at it, and a device on which notifications are allowed and the privacy choices already made.
 */
public abstract class ApiServerSetup {
    protected static ApiServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopApi() {
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    /**
     * The answers that a screen's server calls still had on their way when the test ended reach it
     * within the test, not in the next one's setup.
     */
    @After
    public void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void consent() {
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new ConsentRepository(application).setConsentGiven();
    }
}
