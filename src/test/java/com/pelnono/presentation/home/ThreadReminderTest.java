/*
 * A signed-in member saves a deal from its screen. The save opens a sheet of four reminder
 * options, and choosing one schedules an alarm, recorded by Robolectric's AlarmManager shadow,
 * while the server records the save. Firing the alarm's PendingIntent posts a notification
 * carrying the thread's title. Unsaving, saving again and choosing "No reminder" removes the alarm
 * and empties the ReminderStore. Because the save button's label follows the server's answer, save
 * waits for the expected label before each tap.
 */
package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.card;
import static com.pelnono.presentation.home.HomeFeedTest.openHome;
import static com.pelnono.presentation.home.HomeFeedTest.text;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.reminder.ui.ReminderFragment;
import app.settings.ThreadDetailFragment;
import app.thread.ui.ThreadListFragment;

import com.pelnono.apps.android.app.activity.DealThreadActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import reminder.ReminderStore;

import start.ApiServerSetup;

/** A reminder set on a thread from its screen, against the stand-in REST API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadReminderTest extends ApiServerSetup {
    /**
     * Home feed tab indices passed to openHome.
     */
    private static final int HOTTEST = 1;
    private static final int NEW = 2;

    @Test
    public void aReminderChosenOnSavingTheThreadFiresItsNotification() throws Exception {
        AppCompatActivity screen = openDeal(HOTTEST, "Organic vegetable box, 5 kg");
        // This time is taken before the save so it bounds the earliest allowed trigger time.
        long before = System.currentTimeMillis();
        save(screen, "Save");
        choose(screen, 1, "In an hour");

        ShadowAlarmManager alarms = Shadows.shadowOf(screen.getSystemService(AlarmManager.class));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // "In an hour" must trigger one hour (3,600,000 ms) after the choice. For example, with
        // before = T and the check at T+200, the trigger must fall between T+3,600,000 and
        // T+3,600,200.
        assertTrue(alarm.getTriggerAtMs() >= before + 3_600_000L && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3_600_000L);
        // The server records the save for user 1, the member signed in.
        assertTrue(server.store().savedThreadIds(1).contains(102L));

        // Sending the alarm's PendingIntent directly stands for the alarm going off.
        alarm.operation.send();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification must appear.
        waitFor(() -> Shadows.shadowOf(notifications).size() == 1);
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        // The notification's text is the thread's title.
        assertEquals("Organic vegetable box, 5 kg", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void noReminderTakesTheThreadsReminderAway() {
        // This test uses the newest tab and the "In a week" option, which is at position 3.
        AppCompatActivity screen = openDeal(NEW, "Noise-cancelling headphones NC700");
        save(screen, "Save");
        choose(screen, 3, "In a week");
        ShadowAlarmManager alarms = Shadows.shadowOf(screen.getSystemService(AlarmManager.class));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);

        // Tapping "Saved" unsaves the thread, and "Save" then saves it again, which opens the
        // options once more.
        save(screen, "Saved");
        save(screen, "Save");
        choose(screen, 0, "No reminder");
        // Choosing "No reminder" cancels the scheduled alarm rather than leaving it pending.
        waitFor(() -> alarms.peekNextScheduledAlarm() == null);
        assertTrue(new ReminderStore(screen).all().isEmpty());
    }

    /** The screen of the deal of title, opened by a member from its card in the home feed's tab. */
    private static AppCompatActivity openDeal(int tab, String title) {
        // Opening as a member makes the save button usable without signing in.
        ThreadListFragment page = openHome(tab, "anna");
        card(page, title).performClick();
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        AppCompatActivity screen = Robolectric.buildActivity(DealThreadActivity.class, opened).setup().get();
        // Only the save button's presence is awaited, not the title.
        waitFor(() -> screen.findViewById(R.id.thread_detail_save) != null);
        return screen;
    }

    /** Taps the header's save button once it shows label (the server's last answer). */
    private static void save(AppCompatActivity screen, String label) {
        // The label changes only after the server has answered. Tapping before that would act on
        // the previous state.
        waitFor(() -> text(screen.findViewById(R.id.content), R.id.thread_detail_save).equals(label));
        screen.findViewById(R.id.thread_detail_save).performClick();
    }

    /** Taps the reminder option at position, of text, once the options show. */
    private static void choose(AppCompatActivity screen, int position, String text) {
        // The sheet's four option rows must be laid out before one is picked by position.
        waitFor(() -> options(screen) != null && options(screen).getChildCount() == 4);
        View option = options(screen).getChildAt(position);
        // Checking the option's text guards against picking the wrong option if the order differs.
        assertEquals(text, text(option, R.id.reminder_option_text));
        option.performClick();
        // Waiting until the sheet's view is gone ensures the choice has been taken and the sheet
        // dismissed.
        waitFor(() -> options(screen) == null);
    }

    /** The reminder options' list of the thread's screen, once its sheet shows. */
    private static RecyclerView options(AppCompatActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ThreadDetailFragment) {
                // The reminder sheet is a child of the thread detail fragment, found by tag.
                Fragment sheet = fragment.getChildFragmentManager().findFragmentByTag("ReminderFragment");
                // The sheet's root view is itself the options list. Before the sheet is created or
                // after it closes, this returns null.
                return sheet instanceof ReminderFragment && sheet.getView() != null ? (RecyclerView) sheet.getView() : null;
            }
        }
        return null;
    }
}
