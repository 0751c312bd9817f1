package com.seldera.apps.android.app.service;

import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import background.BackgroundIntentService;

import java.util.Locale;

/**
 * Hands the news of a push message on to the notification broadcasts, which only holders of the
 * app's NOTIFICATION permission receive, in order: its "type" (new, hot, comments, alerts or
 * private_messages) names the broadcast, and its "tab" or "box" and "date_after" (as the push
 * service sends them, in text) go with it. Releases GoogleCloudMessagingBroadcastReceiver's wake lock.
 */
public class GoogleCloudMessagingIntentService extends BackgroundIntentService {

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            Bundle data = intent.getExtras();
            String type = data == null ? null : data.getString("type");
            if (type != null) {
                Intent show = new Intent("com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_"
                        + type.toUpperCase(Locale.ROOT)).setPackage(getPackageName());
                for (String key : new String[] {"tab", "box"}) {
                    if (data.containsKey(key)) {
                        show.putExtra(key, Integer.parseInt(data.getString(key)));
                    }
                }
                if (data.containsKey("date_after")) {
                    show.putExtra("date_after", Long.parseLong(data.getString("date_after")));
                }
                sendOrderedBroadcast(show, "com.seldera.apps.android.permission.NOTIFICATION");
            }
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
