/*
 * Hands each received broadcast to DownloadManagerIntentService through startWakefulService,
 * keeping its action and extras. The wake lock stays held until completeWakefulIntent is called
 * for that intent.
 */
package com.seldera.apps.android.content.broadcastreceiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.seldera.apps.android.app.service.DownloadManagerIntentService;

public class DownloadManagerBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(),
                DownloadManagerIntentService.class.getName())));
    }
}
