package com.seldera.apps.android.app.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.coroutines.BlockingRunner;
import app.logging.Logger;
import app.logging.type.LogCategory;

import background.BackgroundIntentService;

import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.apps.android.app.activity.AndroidNotificationDispatchActivity;
import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.network.apirepresentation.ThreadApiRepresentation;
import com.pelnono.network.apirepresentation.ThreadListApiRepresentation;
import com.pelnono.presentation.home.BottomItem;
import com.seldera.apps.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;

import q1.I_2;

/**
 * Shows the notification of the news that a push announced, on the default channel: for the hot
 * (tab 0) or new (tab 1) deals, the deals and vouchers of that list posted after "date_after" (seconds), read
 * from the REST API. A tap opens the home screen at that list through
 * AndroidNotificationDispatchActivity; a dismissal keeps the newest date shown
 * (AndroidNotificationCanceledBroadcastReceiver). The comments, alerts and private messages have no
 * list in this build yet, so their news shows nothing.
 */
public class AndroidNotificationService extends BackgroundIntentService {

    public static void startForTab(Context context, int tab, long dateAfter) {
        context.startService(new Intent(context, AndroidNotificationService.class)
                .putExtra("tab", tab).putExtra("date_after", dateAfter));
    }

    public static void startForBox(Context context, int box, long dateAfter) {
        context.startService(new Intent(context, AndroidNotificationService.class)
                .putExtra("box", box).putExtra("date_after", dateAfter));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        int tab = intent.getIntExtra("tab", -1);
        if (tab != 0 && tab != 1) {
            Logger.log(LogCategory.LEGACY_JAVA, "ANotificationService", "no news list for " + intent.getExtras(), null);
            return;
        }
        long dateAfter = intent.getLongExtra("date_after", 0);
        Map<String, String> criteria = new HashMap<>();
        criteria.put("order", tab == 0 ? "hot" : "new");
        criteria.put("type", "deal,voucher");
        ThreadListApiRepresentation page = BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> PepperApplication.component.threadRetrofitService.get()
                        .getThreads(criteria, 1, 20, continuation));
        List<ThreadApiRepresentation> news = new ArrayList<>();
        long newest = dateAfter;
        for (ThreadApiRepresentation thread : page.getData()) {
            if (thread.getPublishedAt() > dateAfter) {
                news.add(thread);
                newest = Math.max(newest, thread.getPublishedAt());
            }
        }
        if (news.isEmpty()) {
            return;
        }

        String notificationId = tab == 0 ? "deals_hot" : "deals_new";
        int homeTab = getResources().getInteger(tab == 0 ? R.integer.main_tab_deal_threads_hottest : R.integer.main_tab_deal_threads_new);
        ArrayList<Intent> destinations = new ArrayList<>();
        destinations.add(MainActivity.createIntent(this, new BottomItem.Home(homeTab, null, null)));
        Intent open = new Intent(this, AndroidNotificationDispatchActivity.class)
                .putExtra("com.seldera.apps.android.extra:notification_id", notificationId)
                .putExtra("com.seldera.apps.android.extra:notification_stack_with", "")
                .putParcelableArrayListExtra("com.seldera.apps.android.extra:notification_destination_intent", destinations);
        Intent canceled = new Intent(tab == 0 ? "com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_HOT"
                : "com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_NEW")
                .setPackage(getPackageName()).putExtra("last_deal_date", newest);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        for (ThreadApiRepresentation thread : news) {
            style.addLine(thread.getTitle());
        }
        String title = getResources().getQuantityString(tab == 0 ? R.plurals.notification_deals_hot_title
                : R.plurals.notification_deals_new_title, news.size(), news.size());
        NotificationManagerCompat.from(this).notify(notificationId, I_2.NOTIFICATION_ID,
                new NotificationCompat.Builder(this, "notification_channel_default")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setContentText(news.get(0).getTitle())
                        .setStyle(style)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, tab, open, flags))
                        .setDeleteIntent(PendingIntent.getBroadcast(this, tab, canceled, flags))
                        .build());
    }
}
