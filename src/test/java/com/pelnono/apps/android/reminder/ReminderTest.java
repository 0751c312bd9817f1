/*
 * Stores a thread reminder one minute ahead, sends the boot-completed broadcast, and checks that
 * an alarm is scheduled for exactly the stored time. Firing the alarm's pending intent must post a
 * notification with the thread's title. Its content intent must open the deal thread screen for
 * that thread, and afterwards the store must hold no reminders. Both waits idle the main looper in
 * 50 ms steps and also sleep, since the receivers may finish their work on other threads.
 */
package com.pelnono.apps.android.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import reminder.ReminderStore;
import reminder.ThreadReminder;

/** A stored thread reminder, set again when the device starts, goes off as a notification that opens its thread. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void aReminderSetAgainAfterARestartFiresItsNotification() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A minute ahead, so the alarm lies in the future when the boot receiver sets it again.
        long at = System.currentTimeMillis() + 60_000;
        // Thread 102 and this title are what the notification and its intent are checked against
        // below.
        new ReminderStore(application).add(new ThreadReminder(102, 1, "Organic vegetable box, 5 kg", at));

        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(application.getPackageName()));
        ShadowAlarmManager alarms = Shadows.shadowOf(application.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Up to 100 tries, each idling the looper 50 ms and sleeping 20 ms; it stops at the first
        // alarm found.
        for (int wait = 0; wait < 100 && alarm == null; wait++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            alarm = alarms.peekNextScheduledAlarm();
        }
        assertNotNull("The boot receiver set no alarm", alarm);
        // Exact equality: the alarm set after boot must use the stored time unchanged.
        assertEquals(at, alarm.getTriggerAtMs());

        // The pending intent is sent directly instead of advancing the clock to the trigger time.
        alarm.operation.send();
        NotificationManager notifications = application.getSystemService(NotificationManager.class);
        for (int wait = 0; wait < 100 && Shadows.shadowOf(notifications).size() == 0; wait++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // If no notification arrived within the wait, get(0) throws and the test fails.
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Organic vegetable box, 5 kg", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.pelnono.apps.android.app.activity.DealThreadActivity", opens.getComponent().getClassName());
        assertEquals(102L, opens.getLongExtra("com.seldera.apps.android.extra:thread_id", 0));
        // A fresh ReminderStore must find no reminders left after the notification is shown.
        assertEquals(0, new ReminderStore(application).all().size());
    }
}
