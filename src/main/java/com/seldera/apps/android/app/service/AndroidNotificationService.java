/*
 * Turns a push's tab or box and its date_after into a system notification, and picks the path from
 * the intent. A "box" extra goes to showConversations, tab 5 or 6 goes to showActivities, and tab
 * 0 or 1 fetches the hot or new deals list through a blocking call; any other tab is logged and
 * dropped. Each path gathers only news newer than date_after and returns without notifying when
 * there is none. Otherwise it hands lines, destination intents and a dismissal broadcast to show.
 * The tag names the notification and, through its hashCode, is the PendingIntent request code, so
 * a later push of the same kind replaces the earlier notification.
 */
package com.seldera.apps.android.app.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import app.helpers.UserActivitiesContract;
import app.thread.AbstractThreadActivity;
import app.session.ConversationsRepository;
import app.startup.AppContentUris;

import app.coroutines.BlockingRunner;
import app.logging.Logger;
import app.logging.type.LogCategory;

import background.BackgroundIntentService;

import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.apps.android.app.activity.AndroidNotificationDispatchActivity;
import com.pelnono.apps.android.app.activity.ConversationActivity;
import com.pelnono.apps.android.content.broadcastreceiver.QuickReplyBroadcastReceiver;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.network.apirepresentation.ThreadApiRepresentation;
import com.pelnono.network.apirepresentation.ThreadListApiRepresentation;
import com.pelnono.presentation.home.BottomItem;
import com.seldera.apps.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;

import q1.TemplateNotificationCanceller;

/**
 * Shows the notification of the news that a push announced after "date_after" (seconds), on the
 * default channel: for the hot (tab 0) or new (tab 1) deals, the deals and vouchers of that list,
 * read from the REST API; for the comments (tab 5) and keyword alerts (tab 6), the unread
 * activities of that kind in the member's activity feed; for the private messages (a box), each
 * unread conversation of the inbox, with a reply field. A tap opens the news' screens through
 * AndroidNotificationDispatchActivity; a dismissal keeps the newest date shown
 * (AndroidNotificationCanceledBroadcastReceiver).
 */
public class AndroidNotificationService extends BackgroundIntentService {
    /**
     * Prefix of the extras put on the intents for AndroidNotificationDispatchActivity and
     * ConversationActivity. The reply intent's extras are spelled out in full with ":extra:"
     * instead.
     */
    private static final String EXTRA = "com.seldera.apps.android.extra:";

    /**
     * onHandleIntent reads tab with a default of -1, so an intent that lacks it ends in the
     * logging branch.
     */
    public static void startForTab(Context context, int tab, long dateAfter) {
        context.startService(new Intent(context, AndroidNotificationService.class)
                .putExtra("tab", tab).putExtra("date_after", dateAfter));
    }

    /**
     * The box number itself is never read: only the presence of the extra sends the intent to
     * showConversations, which always reads the inbox.
     */
    public static void startForBox(Context context, int box, long dateAfter) {
        context.startService(new Intent(context, AndroidNotificationService.class)
                .putExtra("box", box).putExtra("date_after", dateAfter));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        int tab = intent.getIntExtra("tab", -1);
        long dateAfter = intent.getLongExtra("date_after", 0);
        // The box check comes before the tab check, so an intent that carries both goes to the
        // conversations.
        if (intent.hasExtra("box")) {
            showConversations(dateAfter);
            return;
        }
        if (tab == 5 || tab == 6) {
            showActivities(tab, dateAfter);
            return;
        }
        if (tab != 0 && tab != 1) {
            Logger.log(LogCategory.LEGACY_JAVA, "ANotificationService", "no news list for " + intent.getExtras(), null);
            return;
        }
        Map<String, String> criteria = new HashMap<>();
        // Tab 0 asks for order "hot" and tab 1 for "new"; both lists are limited to deals and
        // vouchers.
        criteria.put("order", tab == 0 ? "hot" : "new");
        criteria.put("type", "deal,voucher");
        // Waits for the suspend call to finish before the list is read.
        ThreadListApiRepresentation page = BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> PepperApplication.component.threadRetrofitService.get()
                        .getThreads(criteria, 1, 20, continuation));
        List<String> news = new ArrayList<>();
        // newest starts at dateAfter and only grows. For example, dateAfter 100 with items
        // published at 150, 120 and 90 gives two titles and a newest of 150.
        long newest = dateAfter;
        for (ThreadApiRepresentation thread : page.getData()) {
            if (thread.getPublishedAt() > dateAfter) {
                news.add(thread.getTitle());
                newest = Math.max(newest, thread.getPublishedAt());
            }
        }
        // When nothing is newer, no notification is posted and no dismissal date is stored.
        if (news.isEmpty()) {
            return;
        }
        // Push tab 0 or 1 is converted to the home screen's tab index, which is kept in resources.
        int homeTab = getResources().getInteger(tab == 0 ? R.integer.main_tab_deal_threads_hottest : R.integer.main_tab_deal_threads_new);
        ArrayList<Intent> destinations = new ArrayList<>();
        destinations.add(MainActivity.createIntent(this, new BottomItem.Home(homeTab, null, null)));
        Intent canceled = new Intent(tab == 0 ? "com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_HOT"
                : "com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_NEW").putExtra("last_deal_date", newest);
        // The plural takes news.size() both as its quantity and as its format argument, so three
        // titles give the "3" form of the title.
        show(tab == 0 ? "deals_hot" : "deals_new", "", getResources().getQuantityString(tab == 0 ? R.plurals.notification_deals_hot_title
                : R.plurals.notification_deals_new_title, news.size(), news.size()), news, destinations, canceled, null);
    }

    /**
     * The comments (tab 5) or keyword alerts (tab 6) of the member's activity feed that are unread and
     * came after dateAfter, read as the notifications tab reads them; a tap opens that tab, and the
     * thread of a lone activity.
     */
    private void showActivities(int tab, long dateAfter) {
        // Reads the feed's first page first, as NotificationCommentsFragment does, and then
        // queries the cached rows.
        PepperApplication.component.activitiesRepository.get().readPage(0);
        List<String> news = new ArrayList<>();
        ArrayList<Intent> destinations = new ArrayList<>();
        destinations.add(MainActivity.createIntent(this, BottomItem.Notifications.INSTANCE));
        long newest = dateAfter;
        // Type id 2 is comments and 4 is keyword alerts. The selection arguments bind as text, so
        // CAST makes them compare as integers. Only unread rows newer than dateAfter are kept,
        // newest first.
        try (Cursor cursor = getContentResolver().query(UserActivitiesContract.CONTENT_URI,
                new String[] {"user_activities_line1", "user_activities_created", "user_activities_thread_id", "threads_type"},
                "user_activities_type_id = CAST(? AS INTEGER) AND user_activities_read = 0 AND user_activities_created > CAST(? AS INTEGER)",
                new String[] {tab == 5 ? "2" : "4", String.valueOf(dateAfter)}, "user_activities_created DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                news.add(cursor.getString(0));
                newest = Math.max(newest, cursor.getLong(1));
            }
            // With exactly one activity, the cursor goes back to that row. If the row has a thread
            // id, the thread screen is added after the notifications tab, with threads_type passed
            // along.
            if (news.size() == 1 && cursor.moveToFirst() && !cursor.isNull(2)) {
                destinations.add(AbstractThreadActivity.createThreadIntent(this,
                        new com.pelnono.analytics.model.OcularContext(Map.of("screen_name", "android_notification")), false,
                        cursor.getLong(2), cursor.getLong(3), -1, false, null, null, false, null, false));
            }
        }
        if (news.isEmpty()) {
            return;
        }
        // kind gives both the tag ("comments" or "alerts") and the action's suffix. For example,
        // tab 6 gives the tag "alerts" and the action ending in DATE_ALERTS. The date is still
        // sent under last_deal_date.
        String kind = tab == 5 ? "COMMENTS" : "ALERTS";
        show(kind.toLowerCase(Locale.ROOT), "", getResources().getQuantityString(tab == 5 ? R.plurals.notification_comments_title
                        : R.plurals.notification_alerts_title, news.size(), news.size()), news, destinations,
                new Intent("com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_" + kind).putExtra("last_deal_date", newest), null);
    }

    /**
     * The inbox's conversations that are unread and were updated after dateAfter, read as the inbox
     * reads them, one notification each in the private messages' stack, with the reply that
     * QuickReplyBroadcastReceiver sends; a tap opens the conversation.
     */
    private void showConversations(long dateAfter) {
        // Syncs the conversations before the inbox rows are queried.
        PepperApplication.component.conversationsRepository.get().sync(this);
        // No sort order is given, so the notifications are posted in the order the provider
        // returns the rows.
        try (Cursor cursor = getContentResolver().query(AppContentUris.CONVERSATIONS,
                new String[] {"conversations_id", "conversations_updated", "users_username", "rich_content_content"},
                "conversation_lists_list_id = ? AND conversations_read = 0 AND conversations_updated > CAST(? AS INTEGER)",
                new String[] {ConversationsRepository.INBOX_LIST_ID, String.valueOf(dateAfter)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                long conversationId = cursor.getLong(0);
                // Each conversation gets its own tag, so each unread conversation gets its own
                // notification and its own request code for the open and reply PendingIntents.
                String tag = "conversation_" + conversationId;
                ArrayList<Intent> destinations = new ArrayList<>();
                destinations.add(MainActivity.createIntent(this, new BottomItem.Inbox(0, null)));
                destinations.add(new Intent(this, ConversationActivity.class).putExtra(EXTRA + "conversation_id", conversationId));
                Intent reply = new Intent(this, QuickReplyBroadcastReceiver.class)
                        .putExtra("com.seldera.apps.android:extra:conversation_id", conversationId)
                        .putExtra("com.seldera.apps.android:extra:notification_id", tag)
                        .putExtra("com.seldera.apps.android:extra:notification_stack_with", "private_messages");
                String label = getString(R.string.comment_reply);
                // FLAG_MUTABLE is needed because the system fills in the typed text under
                // KEY_TEXT_REPLY. The content and delete intents in show stay immutable.
                NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.ic_send_24dp, label,
                        PendingIntent.getBroadcast(this, tag.hashCode(), reply, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE))
                        .addRemoteInput(new RemoteInput.Builder("KEY_TEXT_REPLY").setLabel(label).build()).build();
                // The title is the other member's username and the only line is the last message.
                // On dismissal, this conversation's updated date is sent under last_box_date.
                show(tag, "private_messages", cursor.getString(2), List.of(cursor.getString(3)), destinations,
                        new Intent("com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_PRIVATE_MESSAGES")
                                .putExtra("last_box_date", cursor.getLong(1)), action);
            }
        }
    }

    /**
     * Shows the news' lines under tag, in the stack (group) if one is named, on the default channel:
     * a tap goes through AndroidNotificationDispatchActivity to the destinations, a dismissal sends canceled.
     */
    private void show(String tag, String stack, String title, List<String> lines, ArrayList<Intent> destinations,
            Intent canceled, NotificationCompat.Action action) {
        // The destinations travel to the dispatch activity as a parcelable list extra, together
        // with the tag and the stack.
        Intent open = new Intent(this, AndroidNotificationDispatchActivity.class)
                .putExtra(EXTRA + "notification_id", tag)
                .putExtra(EXTRA + "notification_stack_with", stack)
                .putParcelableArrayListExtra(EXTRA + "notification_destination_intent", destinations);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        // lines must not be empty, because lines.get(0) below becomes the collapsed text. The deal
        // and activity paths return before calling show when they have no news, and
        // showConversations always passes one line.
        lines.forEach(style::addLine);
        // The content intent is an activity PendingIntent and the delete intent is a broadcast
        // PendingIntent, so sharing tag.hashCode() as the request code does not make one replace
        // the other. setPackage keeps the dismissal broadcast inside this app.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_default")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(lines.get(0))
                .setStyle(style)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, tag.hashCode(), open, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(this, tag.hashCode(), canceled.setPackage(getPackageName()), flags));
        // An empty stack leaves the notification ungrouped; only the conversations pass
        // "private_messages".
        if (!stack.isEmpty()) {
            builder.setGroup(stack);
        }
        if (action != null) {
            builder.addAction(action);
        }
        // Every notification uses the same id, so only the tag tells them apart. A new "deals_hot"
        // notification replaces the old one, while conversations with different tags stay side by
        // side.
        NotificationManagerCompat.from(this).notify(tag, TemplateNotificationCanceller.NOTIFICATION_ID, builder.build());
    }
}
