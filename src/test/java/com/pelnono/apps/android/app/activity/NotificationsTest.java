package com.pelnono.apps.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.pelnono.apps.android.content.broadcastreceiver.AndroidTemplateNotificationBroadcastReceiver;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.ApiServerSetup;

/**
 * The app's notifications: a push's news shows as a notification, and a tap opens what the
 * notification points at.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends ApiServerSetup {
    private static final String EXTRA = "com.seldera.apps.android.extra:";

    private Application application;
    private NotificationManager notificationManager;

    @Before
    public void choicesMade() {
        application = RuntimeEnvironment.getApplication();
        notificationManager = application.getSystemService(NotificationManager.class);
    }

    @Test
    public void aPushOfNewDealsShowsTheThreadsPostedSinceOnTheDefaultChannel() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean("notifications_enable", true).putBoolean("notifications_deal_new", true).commit();
        // The push service hands its message over as it does on a device.
        Shadows.shadowOf(application).grantPermissions("com.google.android.c2dm.permission.SEND");
        long sixHoursAgo = System.currentTimeMillis() / 1000 - 6 * 3600;
        application.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(application.getPackageName())
                .putExtra("type", "new").putExtra("tab", "1").putExtra("date_after", String.valueOf(sixHoursAgo)));
        runStartedServices();

        Notification shown = Shadows.shadowOf(notificationManager).getNotification("deals_new", 0);
        assertEquals("notification_channel_default", shown.getChannelId());
        assertEquals("2 new deals", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(List.of("Free delivery at Green Grocer", "Organic vegetable box, 5 kg"),
                List.of(shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)).stream().map(String::valueOf).toList());
    }

    @Test
    public void aTapOpensTheNotificationsScreensTakesItDownAndReportsTheOpen() {
        show("n1", "comments");
        show("summary_comments", "comments");
        Intent thread = new Intent().setClassName(application, "com.pelnono.apps.android.app.activity.DealThreadActivity")
                .putExtra(EXTRA + "thread_id", 101L);
        Intent tapped = new Intent()
                .putExtra(EXTRA + "notification_id", "n1")
                .putExtra(EXTRA + "notification_stack_with", "comments")
                .putParcelableArrayListExtra(EXTRA + "notification_destination_intent",
                        new ArrayList<>(List.of(new Intent(application, MainActivity.class), thread)));
        List<Intent> opened = tap(new Intent(tapped).setClass(application, AndroidNotificationDispatchActivity.class));
        assertEquals(2, opened.size());
        assertTrue((opened.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(101L, opened.get(1).getLongExtra(EXTRA + "thread_id", 0));
        assertEquals(0, notificationManager.getActiveNotifications().length);
        assertTrue(application.getSharedPreferences("notification_opens", 0).getLong("n1", 0) > 0);

        // The same tap through the older path, a broadcast to AndroidTemplateNotificationBroadcastReceiver.
        show("n1", "comments");
        application.sendBroadcast(new Intent(tapped).setClass(application, AndroidTemplateNotificationBroadcastReceiver.class));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101L, Shadows.shadowOf(application).getNextStartedActivity().getLongExtra(EXTRA + "thread_id", 0));
        assertEquals(0, notificationManager.getActiveNotifications().length);
    }

    @Test
    public void aNotificationWithoutScreensOpensTheHomeScreen() {
        List<Intent> opened = tap(new Intent(application, AndroidNotificationDispatchActivity.class)
                .putExtra(EXTRA + "notification_id", "").putExtra(EXTRA + "notification_stack_with", ""));
        assertEquals(1, opened.size());
        assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
    }

    private void show(String tag, String group) {
        Notification notification = new NotificationCompat.Builder(application, "notification_channel_default")
                .setSmallIcon(R.drawable.ic_mascot_thumbs_up_48dp).setGroup(group).build();
        notificationManager.notify(tag, 0, notification);
    }

    /** Runs the services started, as the system would, until none is left. */
    private void runStartedServices() throws Exception {
        for (int round = 0; round < 10; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent started = Shadows.shadowOf(application).getNextStartedService();
            if (started == null) {
                return;
            }
            Class<?> type = Class.forName(started.getComponent().getClassName());
            Object service = Robolectric.buildService(type.asSubclass(android.app.Service.class), started).create().get();
            type.getMethod("onHandleIntent", Intent.class).invoke(service, started);
        }
    }

    /** The screens that the tap opens, in the order of their start. */
    private static List<Intent> tap(Intent intent) {
        AndroidNotificationDispatchActivity activity =
                Robolectric.buildActivity(AndroidNotificationDispatchActivity.class, intent).setup().get();
        // The screen waits for the privacy choices' state, read off the main thread: real time passes between the looks.
        for (int wait = 0; wait < 100 && !activity.isFinishing(); wait++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        List<Intent> opened = new ArrayList<>();
        for (Intent started; (started = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(0, started);
        }
        return opened;
    }
}
