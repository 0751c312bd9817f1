package com.seldera.apps.android.preference;

import android.content.ContentResolver;
import android.content.SharedPreferences;

import com.seldera.apps.android.tools.AccountUtils;

/**
 * Switches the sync of the settings' account on or off, away from the main thread, as the switch
 * of SyncPreferenceFragment asks.
 */
final class FileCopier implements Runnable {
    private final SyncPreferenceFragment fragment;
    private final boolean sync;
    private final SharedPreferences sharedPreferences;

    FileCopier(SyncPreferenceFragment fragment, boolean sync, SharedPreferences sharedPreferences) {
        this.fragment = fragment;
        this.sync = sync;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void run() {
        if (sync) {
            // Also schedules the periodic sync at the chosen gap.
            AccountUtils.enableSync(fragment.account, sharedPreferences);
        } else {
            ContentResolver.setSyncAutomatically(fragment.account, "com.seldera.apps.android.content.seldera.db", false);
        }
    }
}
