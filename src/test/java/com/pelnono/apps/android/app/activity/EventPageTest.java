/*
 * Drives the event screen under Robolectric against the API server that ApiServerSetup starts.
 * Each test starts EventActivity by an intent that carries the event id, waits until the server's
 * data has reached the views, then checks the text shown. The refresh test changes a thread in the
 * server's shared store while holding the store's lock. It puts the old value back in a finally
 * block, so later tests see the store as it was.
 */
package com.pelnono.apps.android.app.activity;

import static com.pelnono.apps.android.app.activity.BrowseListsTest.shows;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.ApiServerSetup;

/** An event's page shows the server's event in its header and the event's threads in its pager. */
@RunWith(RobolectricTestRunner.class)
public class EventPageTest extends ApiServerSetup {

    @Test
    public void anEventsPageShowsTheEventAndItsThreads() {
        // Nothing in the build opens an event yet: it is started by its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)
                .putExtra("com.seldera.apps.android.extra:event_id", 1L);
        Activity event = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        // Loading is asynchronous, so the test waits for text from both the header and the thread
        // list before it checks anything.
        waitFor(() -> shows(event, "2 merchants") && shows(event, "Noise-cancelling headphones NC700"));
        assertEquals("Tech Week", event.getTitle().toString());
        assertFalse(shows(event, "Organic vegetable box, 5 kg"));
    }

    @Test
    public void refreshingAnEventsPageReadsTheEventAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)
                .putExtra("com.seldera.apps.android.extra:event_id", 1L);
        Activity event = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        waitFor(() -> shows(event, "2 merchants"));
        // Setting this thread's expiry to zero turns the count from 2 merchants to 1 once the page
        // reads the event again.
        stubs.api.Store.Thread bookBarnDeal = server.store().thread(201);
        Long expires = bookBarnDeal.expiresMillis;
        synchronized (server.store()) {
            bookBarnDeal.expiresMillis = 0L;
        }
        try {
            Shadows.shadowOf(event).clickMenuItem(R.id.menu_refresh);
            waitFor(() -> shows(event, "1 merchant"));
        } finally {
            // The lock is taken again for the restore, and the restore runs even if the wait
            // fails, so the shared store never keeps the zeroed expiry.
            synchronized (server.store()) {
                bookBarnDeal.expiresMillis = expires;
            }
        }
    }
}
