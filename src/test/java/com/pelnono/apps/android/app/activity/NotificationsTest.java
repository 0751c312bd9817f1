package com.pelnono.apps.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The app's notifications: a tap opens what the notification points at. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static final String EXTRA = "com.seldera.apps.android.extra:";

    private Application application;
    private NotificationManager notificationManager;

    @Before
    public void choicesMade() {
        application = RuntimeEnvironment.getApplication();
        new ConsentRepository(application).setConsentGiven();
        notificationManager = application.getSystemService(NotificationManager.class);
    }

    @Test
    public void aTapOpensTheNotificationsScreensTakesItDownAndReportsTheOpen() {
        show("n1", "comments");
        show("summary_comments", "comments");
        Intent thread = new Intent().setClassName(application, "com.pelnono.apps.android.app.activity.DealThreadActivity")
                .putExtra(EXTRA + "thread_id", 101L);
        List<Intent> opened = tap(new Intent(application, AndroidNotificationDispatchActivity.class)
                .putExtra(EXTRA + "notification_id", "n1")
                .putExtra(EXTRA + "notification_stack_with", "comments")
                .putParcelableArrayListExtra(EXTRA + "notification_destination_intent",
                        new ArrayList<>(List.of(new Intent(application, MainActivity.class), thread))));
        assertEquals(2, opened.size());
        assertTrue((opened.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(101L, opened.get(1).getLongExtra(EXTRA + "thread_id", 0));
        assertEquals(0, notificationManager.getActiveNotifications().length);
        assertTrue(application.getSharedPreferences("notification_opens", 0).getLong("n1", 0) > 0);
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

    /** The screens that the tap opens, in the order of their start. */
    private static List<Intent> tap(Intent intent) {
        AndroidNotificationDispatchActivity activity =
                Robolectric.buildActivity(AndroidNotificationDispatchActivity.class, intent).setup().get();
        for (int wait = 0; wait < 100 && !activity.isFinishing(); wait++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        List<Intent> opened = new ArrayList<>();
        for (Intent started; (started = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(0, started);
        }
        return opened;
    }
}
