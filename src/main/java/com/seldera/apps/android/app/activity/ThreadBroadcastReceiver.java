package com.seldera.apps.android.app.activity;

/** The private message notification's ordered broadcast while a thread shows goes no further. */
final class ThreadBroadcastReceiver extends ThreadsBroadcastReceiver {

    ThreadBroadcastReceiver(final PrivateMessageThreadActivity activity) {
        super(activity);
    }
}
