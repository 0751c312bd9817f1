/*
 * Seeds a test API server with one member, two groups, two threads in different groups and a
 * single What's new card. Tapping the card's end button must open the exploration list of group
 * 298. That list must be laid out in two tabs, the first titled "Hot", and show only the thread of
 * that group. The server and its base URL property are shared by the whole class, and shows()
 * searches the window's view tree for text.
 */
package com.pelnono.presentation.exploration;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.AppComponent;

import com.google.android.material.tabs.TabLayout;
import com.pelnono.apps.android.app.activity.WhatsNewActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;
import stubs.api.Store;

/** The price comparison card of "What's new" opens its exploration: list 298's threads, in tabs. */
@RunWith(RobolectricTestRunner.class)
public class ExplorationListTest {
    private static ApiServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        // Thread 2 is hotter and newer than thread 1 but belongs to group 1, so its absence from
        // the list shows the list filters by group rather than by heat or age.
        String seed = "{\"users\":[{\"id\":1,\"username\":\"anna\"}],"
                + "\"groups\":[{\"id\":1,\"title\":\"Electronics\"},{\"id\":298,\"title\":\"Price comparison\"}],"
                + "\"threads\":[{\"id\":1,\"type\":\"deal\",\"title\":\"Studio earbuds\",\"user_id\":1,\"group_id\":298,\"temperature\":120.0,\"age_hours\":2},"
                + "{\"id\":2,\"type\":\"deal\",\"title\":\"Desk lamp\",\"user_id\":1,\"group_id\":1,\"temperature\":300.0,\"age_hours\":1}],"
                + "\"whats_new\":[{\"card_type\":11}]}";
        // The seed JSON is read as a UTF-8 stream, and the store holds only what it lists.
        server = ApiServer.start(0, Store.fromSeed(new ByteArrayInputStream(seed.getBytes(StandardCharsets.UTF_8))));
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopApi() {
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void thePriceComparisonCardOpensItsListsTabs() {
        Application application = RuntimeEnvironment.getApplication();
        // Notification permission and consent are set before the activity is built, so it goes
        // straight to its cards.
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new ConsentRepository(application).setConsentGiven();
        WhatsNewActivity news = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        RecyclerView cards = news.findViewById(R.id.recycler_view);
        // The seed lists one card, so the first child is that card once the list has loaded.
        waitFor(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).findViewById(R.id.multi_purpose_card_end_button).performClick();

        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(ExplorationThreadListActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the card started, so whatever extras the card put there reach the
        // exploration screen.
        Activity exploration = Robolectric.buildActivity(ExplorationThreadListActivity.class, next).setup().get();
        waitFor(() -> shows(exploration, "Studio earbuds"));
        TabLayout tabs = exploration.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Hot", tabs.getTabAt(0).getText().toString());
        // The thread from the other group must be absent from the visible list.
        assertTrue(!shows(exploration, "Desk lamp"));
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case, so a
        // longer text that includes it also counts.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
