package com.seldera.apps.android.content;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.seldera.apps.android.tools.NotificationDates;

/**
 * The account's background sync (SyncService), run on the schedule that AccountUtils sets. With
 * the extras of AccountUtils.getSyncExtras it asks for the hot and new deals' notifications: the
 * same ordered broadcasts that a push sends, each with the list's tab and the date of the newest
 * deal of its last dismissed notification, so that AndroidNotificationBroadcastReceiver checks the
 * member's settings and AndroidNotificationService shows the deals posted since.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context) {
        super(context, true);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        if (extras.getBoolean("sync_deals_hot_and_new") && extras.getBoolean("sync_show_notifications")) {
            Context context = getContext();
            String[] actions = { "com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_HOT",
                    "com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_NEW" };
            for (int tab = 0; tab < actions.length; tab++) {
                context.sendOrderedBroadcast(new Intent(actions[tab]).setPackage(context.getPackageName())
                        .putExtra("tab", tab)
                        .putExtra("date_after", NotificationDates.getCanceledDate(context, tab)),
                        "com.seldera.apps.android.permission.NOTIFICATION");
            }
        }
    }
}
