/*
 * Checks the home feed's empty-state message in two cases. A server seeded with an empty JSON
 * object must make the first feed page show the empty-list message. A server that was started and
 * then stopped must make it show the no-connection message. The seeded server is shared by the
 * class. The second test points the base URL property elsewhere and restores it in finally, so
 * later tests reach the live server again.
 */
package com.pelnono.presentation.home;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import app.dispatch2.AppComponent;
import app.thread.ui.ThreadListFragment;

import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.api.ApiServer;
import stubs.api.Store;

/** The home feed of a server without threads, and of no server. */
@RunWith(RobolectricTestRunner.class)
public class EmptyHomeFeedTest {
    private static ApiServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        // An empty JSON object as seed, so the store starts with no threads at all.
        server = ApiServer.start(0, Store.fromSeed(new ByteArrayInputStream("{}".getBytes(StandardCharsets.UTF_8))));
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopApi() {
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Before
    public void giveConsent() {
        Application application = RuntimeEnvironment.getApplication();
        // Permission and consent are set before each test, so opening home reaches the feed
        // instead of the privacy choices.
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new ConsentRepository(application).setConsentGiven();
    }

    @Test
    public void anEmptyFeedShowsTheEmptyState() {
        ThreadListFragment page = HomeFeedTest.openHome(1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.thread_list_empty),
                HomeFeedTest.text(page.requireView(), R.id.item_empty_view_text_message));
    }

    @Test
    public void anUnreachableServerShowsNoConnection() throws Exception {
        // Started and stopped at once, this server leaves an address that no longer answers, so
        // the feed's requests fail.
        ApiServer gone = ApiServer.start(0);
        gone.stop();
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, gone.baseUrl());
        try {
            ThreadListFragment page = HomeFeedTest.openHome(1);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.thread_list_no_connection),
                    HomeFeedTest.text(page.requireView(), R.id.item_empty_view_text_message));
        } finally {
            // Restored in finally, so a failing assertion does not leave the property pointing at
            // the stopped server.
            System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        }
    }
}
