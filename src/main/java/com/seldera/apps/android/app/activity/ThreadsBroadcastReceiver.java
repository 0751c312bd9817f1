package com.seldera.apps.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The private message notification's ordered broadcast while the message boxes show: it goes no
 * further, so no notification shows over the boxes.
 */
final class ThreadsBroadcastReceiver extends BroadcastReceiver {

    private final PrivateMessageThreadsActivity activity;

    ThreadsBroadcastReceiver(final PrivateMessageThreadsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
