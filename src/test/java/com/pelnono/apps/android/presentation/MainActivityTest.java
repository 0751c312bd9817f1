/*
 * Drives the main screen under Robolectric against one test API server shared by the whole class.
 * On the first launch without stored consent, the privacy-choices activity is started for a result
 * and the content stays invisible. Once the choices are accepted, the content shows a five-item
 * bottom navigation with the home pager fragment, and a second launch asks nothing. Other tests
 * select each bottom item, or deliver a new intent naming one, and check which fragment fills the
 * content container. launch() waits because the consent check finishes off the main thread, and
 * idle() runs pending main-looper work after each action.
 */
package com.pelnono.apps.android.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dispatch2.AppComponent;
import app.settings.SearchFragment;
import app.threaddetail.InboxFragment;
import app.threaddetail.NotificationsFragment;
import app.threaddetail.UserProfileFragment;
import app.zalletor.UserZalleTorActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnono.presentation.home.BottomItem;
import com.pelnono.presentation.home.MainViewPagerFragment;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Static: started once in startServer and stopped in stopServer, so all tests of the class
     * share its store.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppComponent.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Before
    public void allowNotifications() {
        // Granted before every test, so each launch runs with the notification permission already
        // held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void privacyChoicesAreAskedOnceThenTheHomeScreenShows() throws Exception {
        MainActivity first = launch();
        // This call takes the recorded intent off the shadow's queue; the same intent is later
        // passed back to receiveResult.
        ShadowActivity.IntentForResult gateIntent = Shadows.shadowOf(first).getNextStartedActivityForResult();
        assertEquals(UserZalleTorActivity.class.getName(), gateIntent.intent.getComponent().getClassName());
        // The content stays invisible while the privacy choices are pending.
        assertEquals(View.INVISIBLE, first.activityContent.getVisibility());

        UserZalleTorActivity gate = Robolectric.buildActivity(UserZalleTorActivity.class, gateIntent.intent).setup().get();
        idle();
        gate.findViewById(R.id.fragment_user_privacy_choices_landing_button_accept_all).performClick();
        // The gate finishes asynchronously after the accept click; up to 100 tries at 50 ms each,
        // about 5 seconds.
        for (int wait = 0; wait < 100 && !gate.isFinishing(); wait++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(gate).getResultCode());
        // Robolectric does not hand the gate's result to the first activity by itself, so it is
        // delivered here with the original request intent.
        Shadows.shadowOf(first).receiveResult(gateIntent.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.VISIBLE, first.activityContent.getVisibility());
        assertEquals(5, ((BottomNavigationView) first.findViewById(R.id.bottom_navigation_view)).getMenu().size());
        assertTrue(content(first) instanceof MainViewPagerFragment);

        // The consent stored by accepting is read on this launch, so no activity is started for a
        // result and the content is visible at once.
        MainActivity second = launch();
        assertNull(Shadows.shadowOf(second).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, second.activityContent.getVisibility());
    }

    @Test
    public void eachBottomItemShowsItsFragment() {
        new ConsentRepository(RuntimeEnvironment.getApplication()).setConsentGiven();
        MainActivity activity = launch();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation_view);
        assertTrue(content(activity) instanceof MainViewPagerFragment);

        // Items and fragments are matched by index; home comes last, so the loop also checks
        // navigating back to where it started.
        int[] items = {R.id.bottom_item_search, R.id.bottom_item_notifications, R.id.bottom_item_inbox,
                R.id.bottom_item_profile, R.id.bottom_item_home};
        Class<?>[] fragments = {SearchFragment.class, NotificationsFragment.class, InboxFragment.class,
                UserProfileFragment.class, MainViewPagerFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            idle();
            assertEquals(fragments[i], content(activity).getClass());
        }
    }

    @Test
    public void anItemSentToTheOpenMainScreenShowsItsFragment() {
        new ConsentRepository(RuntimeEnvironment.getApplication()).setConsentGiven();
        MainActivity activity = launch();
        assertTrue(content(activity) instanceof MainViewPagerFragment);

        // As a notification's tap reaches the main screen that is already open.
        activity.onNewIntent(MainActivity.createIntent(activity, BottomItem.Notifications.INSTANCE));
        idle();
        assertEquals(NotificationsFragment.class, content(activity).getClass());
    }

    private static MainActivity launch() {
        // An explicit launcher intent, so the activity starts as it would from the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Whether the privacy choices are asked is read off the main thread: wait for the screen that follows.
        for (int wait = 0; wait < 400 && activity.activityContent.getVisibility() != View.VISIBLE
                && Shadows.shadowOf(activity).peekNextStartedActivityForResult() == null; wait++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of continuing without the wait.
                throw new AssertionError(e);
            }
            idle();
        }
        return activity;
    }

    private static Fragment content(MainActivity activity) {
        // The fragment currently in the content container, or null if none is attached there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
