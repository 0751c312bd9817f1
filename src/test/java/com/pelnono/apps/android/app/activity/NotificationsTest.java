/*
 * Exercises the app's notifications end to end under Robolectric. A push is sent as a broadcast,
 * the services it starts are built and run by reflection, and the notification is read back by tag
 * from the shadow NotificationManager. Taps are played by starting the dispatch activity, or by
 * broadcasting to the receiver, and then collecting the intents the app started. handIn, reply and
 * turnNotificationsOn are public static so other tests can reuse them. Some tests first sign in
 * and set the notifications preference, because with the switch off a push shows nothing.
 */
package com.pelnono.apps.android.app.activity;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.preference.PreferenceFragmentCompat;

import com.pelnono.apps.android.content.broadcastreceiver.AndroidTemplateNotificationBroadcastReceiver;
import com.pelnono.apps.android.presentation.MainActivity;
import com.seldera.apps.android.R;

import preferencescreens.PushNotificationsSettingsFragment;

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
import start.MemberSignIn;

/**
 * The app's notifications: a push's news shows as a notification where the member's Device
 * notifications settings allow, and a tap opens what the notification points at.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends ApiServerSetup {
    /**
     * Prefix shared by every extra key used here; the suffix names the extra.
     */
    private static final String EXTRA = "com.seldera.apps.android.extra:";

    private Application application;
    private NotificationManager notificationManager;

    /**
     * Runs before each test so that both fields point at the application of the current test.
     */
    @Before
    public void choicesMade() {
        application = RuntimeEnvironment.getApplication();
        notificationManager = application.getSystemService(NotificationManager.class);
    }

    @Test
    public void aMemberTurnsNotificationsOnInDeviceNotificationsThenAHotDealsPushShowsTheHotDeals() throws Exception {
        // The switch is off at first: the push shows nothing.
        assertNull(push("hot", "tab", "0", 6, "deals_hot"));

        // Turns the switch on through the settings screens, the same path a member takes; the
        // fragment returned is not needed here.
        turnNotificationsOn(Robolectric.buildActivity(PreferenceActivity.class, PreferenceActivity.createIntent(application)).setup().get());

        // The same push, now with the switch on, is shown under the tag deals_hot, with its lines
        // taken from the server's hot deals.
        Notification shown = push("hot", "tab", "0", 6, "deals_hot");
        assertEquals("notification_channel_default", shown.getChannelId());
        assertEquals("2 hot deals", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(List.of("Organic vegetable box, 5 kg", "Free delivery at Green Grocer"), lines(shown));
    }

    @Test
    public void aPrivateMessagesPushShowsTheUnreadConversationWhoseReplyReachesIt() throws Exception {
        signInWithNotificationsOn();
        // The tag names the conversation the push is about, and the notification is read back
        // under it.
        Notification shown = push("private_messages", "box", "0", 2, "conversation_3");
        assertEquals("Could you share the voucher for the bookshop?", shown.extras.getString(Notification.EXTRA_TEXT));

        // The reply goes through the notification's first action; the waits then check that the
        // text became the conversation's last message on the server and that the notification was
        // taken down.
        reply(application, shown, "Here it is: BOOKS10");
        waitFor(() -> server.store().conversations.inbox(1L).stream().anyMatch(c -> c.id == 3L
                && "Here it is: BOOKS10".equals(c.messages.get(c.messages.size() - 1).content)));
        waitFor(() -> notificationManager.getActiveNotifications().length == 0);
    }

    @Test
    public void aCommentsPushShowsTheUnreadCommentsActivities() throws Exception {
        signInWithNotificationsOn();
        Notification shown = push("comments", "tab", "5", 6, "comments");
        assertEquals("1 new comment", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(List.of("ben commented on your deal"), lines(shown));
    }

    @Test
    public void aTapOpensTheNotificationsScreensTakesItDownAndReportsTheOpen() {
        // Two notifications in the comments group, the tapped one and a group summary, so the
        // count of zero below shows that the tap took down both.
        show("n1", "comments");
        show("summary_comments", "comments");
        Intent thread = new Intent().setClassName(application, "com.pelnono.apps.android.app.activity.DealThreadActivity")
                .putExtra(EXTRA + "thread_id", 101L);
        // The tap's extras: which notification, which group it stacks with, and the screens to
        // open, with home first and the thread on top.
        Intent tapped = new Intent()
                .putExtra(EXTRA + "notification_id", "n1")
                .putExtra(EXTRA + "notification_stack_with", "comments")
                .putParcelableArrayListExtra(EXTRA + "notification_destination_intent",
                        new ArrayList<>(List.of(new Intent(application, MainActivity.class), thread)));
        List<Intent> opened = tap(new Intent(tapped).setClass(application, AndroidNotificationDispatchActivity.class));
        assertEquals(2, opened.size());
        // The first screen carries FLAG_ACTIVITY_NEW_TASK and the second carries the thread id.
        assertTrue((opened.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(101L, opened.get(1).getLongExtra(EXTRA + "thread_id", 0));
        assertEquals(0, notificationManager.getActiveNotifications().length);
        // The open is recorded in notification_opens under the notification id as a positive
        // value.
        assertTrue(application.getSharedPreferences("notification_opens", 0).getLong("n1", 0) > 0);

        // The same tap through the older path, a broadcast to AndroidTemplateNotificationBroadcastReceiver.
        show("n1", "comments");
        // The same extras reach the broadcast receiver; getNextStartedActivity returns the most
        // recently started screen, which is the thread.
        application.sendBroadcast(new Intent(tapped).setClass(application, AndroidTemplateNotificationBroadcastReceiver.class));
        // The broadcast is delivered on the main looper, so the looper must idle before any result
        // is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101L, Shadows.shadowOf(application).getNextStartedActivity().getLongExtra(EXTRA + "thread_id", 0));
        assertEquals(0, notificationManager.getActiveNotifications().length);
    }

    @Test
    public void aNotificationWithoutScreensOpensTheHomeScreen() {
        // Empty id and group, and no list of screens: only the home screen opens.
        List<Intent> opened = tap(new Intent(application, AndroidNotificationDispatchActivity.class)
                .putExtra(EXTRA + "notification_id", "").putExtra(EXTRA + "notification_stack_with", ""));
        assertEquals(1, opened.size());
        assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
    }

    /**
     * The push service hands its message over as it does on a device; the services it starts run.
     * Returns the notification shown under the tag, or null.
     */
    private Notification push(String type, String key, String value, int hoursAgo, String tag) throws Exception {
        handIn(application, type, key, value, hoursAgo);
        return Shadows.shadowOf(notificationManager).getNotification(tag, 0);
    }

    /** Hands a push of the type in, its tab or box (key) and its news since hoursAgo; runs the services it starts. */
    public static void handIn(Application application, String type, String key, String value, int hoursAgo) throws Exception {
        // Clearing the list first keeps services left from an earlier push from running again.
        Shadows.shadowOf(application).clearStartedServices();
        // The push comes as a broadcast from the platform's messaging sender, so the sender's
        // permission is granted first.
        Shadows.shadowOf(application).grantPermissions("com.google.android.c2dm.permission.SEND");
        // date_after is in seconds, and the 3600L keeps the product a long. With hoursAgo 6 and a
        // clock of 1,000,000 s, it is 1,000,000 − 21,600 = 978,400.
        long after = System.currentTimeMillis() / 1000 - hoursAgo * 3600L;
        // setPackage aims the broadcast at this app's receivers; the key/value extra names the tab
        // or box.
        application.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(application.getPackageName())
                .putExtra("type", type).putExtra(key, value).putExtra("date_after", String.valueOf(after)));
        runStartedServices(application);
    }

    /** Types the text in the notification's reply field and sends it, as the system's notification shade does. */
    public static void reply(Application application, Notification shown, String text) throws Exception {
        // Action 0 is taken as the reply action that holds the RemoteInput.
        NotificationCompat.Action reply = NotificationCompat.getAction(shown, 0);
        Bundle typed = new Bundle();
        // The bundle key must match the RemoteInput's result key, or the app finds no text in the
        // intent.
        typed.putCharSequence("KEY_TEXT_REPLY", text);
        Intent answer = new Intent();
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, typed);
        // Sends the action's PendingIntent with the filled intent merged in, as the notification
        // shade does.
        reply.getActionIntent().send(application, 0, answer);
    }

    /** Taps Device notifications in the settings' list, then its Notifications switch; that screen. */
    public static PreferenceFragmentCompat turnNotificationsOn(PreferenceActivity settings) {
        // Screens change through fragment transactions, so each step waits until the content
        // holder shows the expected fragment, and then the expected row.
        SettingsTest.row((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content),
                "Device notifications").performClick();
        waitFor(() -> settings.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PushNotificationsSettingsFragment);
        PreferenceFragmentCompat device = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> SettingsTest.rowTitles(device).contains("Notifications"));
        SettingsTest.row(device, "Notifications").performClick();
        return device;
    }

    private void signInWithNotificationsOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(application, MainActivity.class)).setup().get();
        MemberSignIn.signIn(main, "anna@example.org", "anna-secret");
        // Written straight to the default preferences rather than through the settings screens;
        // commit makes the value visible before any push is handed in.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("notifications_enable", true).commit();
    }

    private static List<String> lines(Notification shown) {
        // Inbox-style notifications keep their lines in EXTRA_TEXT_LINES; each CharSequence
        // becomes a String so it can be compared with plain strings.
        return List.of(shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)).stream().map(String::valueOf).toList();
    }

    private void show(String tag, String group) {
        // A bare notification in a group, so that there is something active for a tap to take
        // down.
        Notification notification = new NotificationCompat.Builder(application, "notification_channel_default")
                .setSmallIcon(R.drawable.ic_mascot_thumbs_up_48dp).setGroup(group).build();
        notificationManager.notify(tag, 0, notification);
    }

    /** Runs the services started, as the system would, until none is left. */
    private static void runStartedServices(Application application) throws Exception {
        // Capped at ten rounds so services that start other services cannot loop forever. Each
        // round first idles the main looper so pending broadcasts have started their services.
        for (int round = 0; round < 10; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent started = Shadows.shadowOf(application).getNextStartedService();
            if (started == null) {
                return;
            }
            // Robolectric only records a started service, so the class is loaded by name from the
            // intent and onHandleIntent is invoked by reflection.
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
            // Each look idles the main looper and then sleeps 50 ms; 100 looks give about five
            // seconds before the started screens are read anyway.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        List<Intent> opened = new ArrayList<>();
        // getNextStartedActivity returns the most recent start first, so inserting each one at
        // index 0 puts the list back in start order.
        for (Intent started; (started = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(0, started);
        }
        return opened;
    }
}
