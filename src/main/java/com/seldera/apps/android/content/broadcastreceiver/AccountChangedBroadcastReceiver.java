/*
 * Forwards each broadcast to AccountChangedIntentService with only its target component changed.
 * startWakefulService holds a wake lock until completeWakefulIntent is called for that intent.
 */
package com.seldera.apps.android.content.broadcastreceiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.seldera.apps.android.app.service.AccountChangedIntentService;

public class AccountChangedBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Setting the component makes the intent explicit while keeping its action and extras.
        startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(),
                AccountChangedIntentService.class.getName())));
    }
}
