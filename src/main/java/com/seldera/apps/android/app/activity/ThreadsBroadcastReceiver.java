package com.seldera.apps.android.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The private message notification's ordered broadcast while the message boxes or a thread show,
 * and the comments', alerts' and private messages' while the notifications show: it goes no
 * further, so no notification shows over them.
 */
class ThreadsBroadcastReceiver extends BroadcastReceiver {

    private final Activity activity;

    ThreadsBroadcastReceiver(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
