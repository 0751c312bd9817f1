/*
 * Seeds the API server with 25 discussion threads by one user and checks that the new threads tab
 * pages them: the first page holds 20 threads and a footer row, and tapping the footer loads the
 * remaining five. startApi builds the seed and sets the system property that tells AppComponent
 * which server to use, once for the whole class. stopApi clears that property and stops the
 * server. The test opens the home and waits through HomeFeedTest's helpers.
 */
package com.pelnono.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.AppComponent;
import app.thread.ui.ThreadListFragment;

import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.api.ApiServer;
import stubs.api.Store;

/** A feed longer than a page: 25 new threads, thread 25 the newest. */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingTest {
    private static ApiServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        StringBuilder threads = new StringBuilder();
        // age_hours is 30 - i, so thread 1 is 29 hours old and thread 25 is 5 hours old: newest
        // first, the first page runs from thread 25 down to thread 6 and the second holds threads
        // 5 to 1.
        for (int i = 1; i <= 25; i++) {
            // The comma goes before every element but the first, which keeps the threads array
            // valid JSON.
            threads.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"type\":\"discussion\",\"title\":\"Thread ")
                    .append(i).append("\",\"user_id\":1,\"age_hours\":").append(30 - i).append('}');
        }
        String seed = "{\"users\":[{\"id\":1,\"username\":\"anna\"}],\"threads\":[" + threads + "]}";
        server = ApiServer.start(0, Store.fromSeed(new ByteArrayInputStream(seed.getBytes(StandardCharsets.UTF_8))));
        // The property is set before any activity is built, so every test in the class reaches
        // this server.
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopApi() {
        // Cleared before stopping, so a later test class in the same JVM does not pick up the
        // address of a stopped server.
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void theFooterLoadsTheNextPage() {
        Application application = RuntimeEnvironment.getApplication();
        // Notification permission and consent are recorded before openHome builds MainActivity, so
        // the home opens with both already in place.
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new ConsentRepository(application).setConsentGiven();
        // Tab position 2 is the NEW tab in HomeFeedTest.
        ThreadListFragment page = HomeFeedTest.openHome(2);
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        // Threads 25 to 6 fill adapter positions 0 to 19, and the footer sits at 20.
        assertEquals(21, list.getAdapter().getItemCount()); // 20 threads and the footer
        list.scrollToPosition(20);
        // The view holder is null until the scrolled-to footer row has been laid out, so the test
        // waits for the layout before clicking it.
        HomeFeedTest.waitFor(() -> list.findViewHolderForAdapterPosition(20) != null);
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        // A count of 25 shows that the second page's rows have been added to the adapter.
        HomeFeedTest.waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        // Threads 1 and 2 are the two oldest, so they can only have come from the second page.
        HomeFeedTest.waitFor(() -> HomeFeedTest.titles(page).contains("Thread 1"));
        assertTrue(HomeFeedTest.titles(page).contains("Thread 2"));
    }
}
