package com.seldera.apps.android.app.service;

import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import background.BackgroundIntentService;

import com.seldera.apps.android.tools.AccountUtils;

/**
 * Handles a change of the device's accounts, which AccountChangedBroadcastReceiver hands on under
 * a wake lock: when the app's account was removed in the system settings, the anonymous account
 * takes its place (AccountUtils.getAccount), with its sync on, so that one account stays.
 */
public class AccountChangedIntentService extends BackgroundIntentService {

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            AccountUtils.getAccount(this);
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
