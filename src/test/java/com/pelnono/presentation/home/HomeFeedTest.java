package com.pelnono.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.AppComponent;
import app.thread.ui.ThreadListFragment;

import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubs.api.ApiServer;

/** The home tab's feed against the stand-in REST API, signed in as anna (user 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeFeedTest {
    private static final int HOTTEST = 1;
    private static final int NEW = 2;
    private static ApiServer server;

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

    @Before
    public void signIn() {
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        new ConsentRepository(application).setConsentGiven();
        application.getSharedPreferences("post_device_preferences", 0).edit()
                .putString("oauth_token", "token-anna").commit();
    }

    @Test
    public void theFeedShowsTheServedThreads() {
        ThreadListFragment page = openHome(HOTTEST);
        List<String> titles = titles(page);
        assertEquals("20% off everything at Book Barn", titles.get(0));
        assertTrue(titles.contains("Organic vegetable box, 5 kg"));
        assertFalse(titles.contains("Noise-cancelling headphones NC700")); // posted before the day's time frame
    }

    @Test
    public void votingFromTheListChangesTheTemperatureOnTheServer() {
        ThreadListFragment page = openHome(HOTTEST);
        double before = server.store().temperature(202);
        card(page, "Free delivery at Green Grocer").findViewById(R.id.thread_card_button_vote_up).performClick();
        waitFor(() -> server.store().temperature(202) == before + 1
                && text(card(page, "Free delivery at Green Grocer"), R.id.thread_card_temperature)
                        .equals(Math.round(before + 1) + "°"));
    }

    @Test
    public void savingAThreadShowsItInTheSavedList() {
        ThreadListFragment page = openHome(HOTTEST);
        card(page, "Organic vegetable box, 5 kg").findViewById(R.id.thread_card_button_save).performClick();
        waitFor(() -> server.store().savedThreadIds(1).contains(102L));
    }

    @Test
    public void refreshBringsInAThreadAddedOnTheServer() {
        ThreadListFragment page = openHome(NEW);
        assertFalse(titles(page).contains("Price drop on e-readers"));
        server.store().postThread(server.store().user(2), Map.of("type", "discussion", "title", "Price drop on e-readers"));
        page.onRefresh();
        waitFor(() -> titles(page).contains("Price drop on e-readers"));
    }

    @Test
    public void getDealOpensTheDealsLink() {
        ThreadListFragment page = openHome(HOTTEST);
        card(page, "Organic vegetable box, 5 kg").findViewById(R.id.thread_card_button_get_deal).performClick();
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://green-grocer.example/box", opened.getDataString());
    }

    /** Opens the home screen on the tab at position and waits until its page shows its threads. */
    static ThreadListFragment openHome(int position) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainViewPagerFragment home = (MainViewPagerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content);
        home.switchToTab(position);
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        ThreadListFragment page = (ThreadListFragment) home.getChildFragmentManager().findFragmentByTag("f" + position);
        waitFor(() -> !titles(page).isEmpty() || page.requireView().findViewById(R.id.item_empty_view_text_message) != null);
        return page;
    }

    static List<String> titles(ThreadListFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.thread_card_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static View card(ThreadListFragment page, String title) {
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (text(card, R.id.thread_card_title).equals(title)) {
                return card;
            }
        }
        throw new AssertionError("No card " + title + " in " + titles(page));
    }

    static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    /** Runs the main looper until condition holds, for at most about five seconds. */
    static void waitFor(BooleanSupplier condition) {
        for (int wait = 0; wait < 100; wait++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("Timed out");
    }
}
