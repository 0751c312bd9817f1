package com.seldera.apps.android.app.service;

import android.app.IntentService;
import android.content.Intent;

import app.startup.BackgroundStartupTask;

import com.seldera.apps.android.content.broadcastreceiver.CleanerBroadcastReceiver;

/**
 * Cleans the app's local data for CleanerBroadcastReceiver, under its wake lock: the program's
 * clean-up of the database (BackgroundStartupTask's job 0), then the lock is released.
 */
public class CleanerIntentService extends IntentService {

    public CleanerIntentService() {
        super(CleanerIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            new BackgroundStartupTask(getBaseContext(), 0).run();
        } finally {
            CleanerBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
