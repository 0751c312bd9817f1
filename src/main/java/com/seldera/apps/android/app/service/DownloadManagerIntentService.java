package com.seldera.apps.android.app.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;

import com.seldera.apps.android.content.broadcastreceiver.DownloadManagerBroadcastReceiver;

/**
 * Takes the download manager's broadcasts for DownloadManagerBroadcastReceiver, under its wake lock:
 * a tap on a download's notification (an image saved from the full screen images) opens the device's
 * downloads; then the lock is released.
 */
public class DownloadManagerIntentService extends IntentService {

    public DownloadManagerIntentService() {
        super(DownloadManagerIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } finally {
            DownloadManagerBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
