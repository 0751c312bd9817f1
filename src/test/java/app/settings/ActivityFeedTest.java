/*
 * Robolectric tests of the notifications tab for a signed-in member. openNotifications launches
 * the main screen, signs in, switches to the tab and waits for the list to fill. The first test
 * checks the order of the rows and the unread badge, follows a tapped activity to its deal, runs
 * the mark-read service by hand, then marks all as read. The second checks that an activity with
 * no second line does not render it as text.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelnono.apps.android.app.service.PostPepperActivityMarkReadService;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import start.ApiServerSetup;
import start.MemberSignIn;

/** The notifications tab of a signed-in member: their activity feed from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedTest extends ApiServerSetup {

    @Test
    public void notificationsTabListsTheMembersActivitiesAndMarksThemRead() {
        // anna's feed.
        MainActivity main = openNotifications("anna@example.org", "anna-secret");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> rows = InboxTest.texts(list);
        // Newest first: ben's comment on the headphones (2 hours ago), then the hot monitor (5 hours).
        assertEquals("ben commented on your deal", rows.get(0));
        assertTrue(rows.toString(), rows.contains("512° Noise-cancelling headphones NC700"));
        assertTrue(rows.indexOf("512° Noise-cancelling headphones NC700") < rows.indexOf("Your deal is hot"));
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation_view);
        // The badge counts anna's two unread activities.
        assertEquals(2, navigation.getBadge(R.id.bottom_item_notifications).getNumber());

        // A tap on ben's comment opens the headphones deal and marks the activity read.
        list.getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        // The tapped comment opens thread 101, the headphones deal.
        assertEquals(101L, opened.getLongExtra("com.seldera.apps.android.extra:thread_id", -1));
        // Other services may have started first, so the queue is read until the mark-read
        // service's intent comes up.
        Intent markRead = Shadows.shadowOf(main.getApplication()).getNextStartedService();
        while (!PostPepperActivityMarkReadService.class.getName().equals(markRead.getComponent().getClassName())) {
            markRead = Shadows.shadowOf(main.getApplication()).getNextStartedService();
        }
        // Robolectric does not run started services, so the service is built and its
        // onHandleIntent is called on the intent directly.
        Robolectric.buildService(PostPepperActivityMarkReadService.class, markRead).create().get().onHandleIntent(markRead);
        // Reading one activity leaves one of anna's two unread.
        assertEquals(1, server.store().activities.unreadCount(1));

        main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_mark_all_read));
        // The badge is removed once the unread count reaches zero; this is awaited because the
        // request completes asynchronously.
        InboxTest.waitFor(() -> navigation.getBadge(R.id.bottom_item_notifications) == null);
        assertEquals(0, server.store().activities.unreadCount(1));
        // Member 2's unread activity is untouched: marking all as read applies only to the
        // signed-in member.
        assertEquals(1, server.store().activities.unreadCount(2));
    }

    @Test
    public void anActivityWithoutASecondLineShowsNoWordForIt() {
        MainActivity main = openNotifications("ben@example.org", "ben-secret");
        List<String> rows = InboxTest.texts(main.findViewById(R.id.recycler_view));
        assertTrue(rows.toString(), rows.contains("anna replied to your comment"));
        // A missing second line must not appear as the word null.
        assertFalse(rows.toString(), rows.contains("null"));
    }

    /** Signs the member in and opens the notifications tab, once its list shows. */
    static MainActivity openNotifications(String email, String password) {
        // A launcher intent, as when the app is opened from the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        InboxTest.idle();
        MemberSignIn.signIn(main, email, password);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_item_notifications);
        // The list can exist before its rows arrive; the wait ends once it holds more than one
        // child.
        InboxTest.waitFor(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() > 1);
        return main;
    }
}
