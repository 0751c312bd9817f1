/*
 * Keeps one SyncAdapter for the whole process and hands its binder to the sync framework on each
 * bind.
 */
package com.seldera.apps.android.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.seldera.apps.android.content.SyncAdapter;

public class SyncService extends Service {
    /**
     * The lock is static, so every instance of this service shares it. This ensures that
     * concurrent onCreate calls build the adapter at most once.
     */
    private static final Object lock = new Object();

    private static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
