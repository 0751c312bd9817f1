/*
 * Redirects each received broadcast to GoogleCloudMessagingIntentService under a wake lock, then
 * reports success back to the broadcast.
 */
package com.seldera.apps.android.content.broadcastreceiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.seldera.apps.android.app.service.GoogleCloudMessagingIntentService;

public class GoogleCloudMessagingBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(),
                GoogleCloudMessagingIntentService.class.getName())));
        // RESULT_OK sets the result code of an ordered broadcast. It is set once the service start
        // is requested, not after the message has been handled.
        setResultCode(Activity.RESULT_OK);
    }
}
