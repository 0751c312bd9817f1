/*
 * Decides whether an incoming notification broadcast should start AndroidNotificationService,
 * based on the user's settings. onReceive first checks the master switch and then matches the
 * action. Four actions go through showNotification, each with its own preference key and default;
 * showNotification passes the tab and date_after extras to startForTab. The private-messages
 * action checks its own key and passes the box and date_after extras to startForBox. No service is
 * started for an unknown action, a disabled setting or missing extras.
 */
package com.seldera.apps.android.content.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.seldera.apps.android.app.service.AndroidNotificationService;

public class AndroidNotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        final SharedPreferences settingsSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // While the master switch is off or unset, every action is ignored.
        final boolean isNotificationsEnable = settingsSharedPreferences.getBoolean("notifications_enable", false);
        if (isNotificationsEnable) {
            final Bundle extras = intent.getExtras();
            if ("com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_NEW".equals(action)) {
                // New deals default to off, unlike the other categories, which default to on; they
                // fire only after the user enables them.
                showNotification(context, settingsSharedPreferences, extras, "notifications_deal_new",
                        false, action);
            } else if ("com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_HOT".equals(action)) {
                showNotification(context, settingsSharedPreferences, extras, "notifications_deal_hot",
                        true, action);
            } else if ("com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_COMMENTS".equals(action)) {
                showNotification(context, settingsSharedPreferences, extras, "notifications_comments", true,
                        action);
            } else if ("com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_ALERTS".equals(action)) {
                showNotification(context, settingsSharedPreferences, extras, "notifications_alerts", true,
                        action);
            } else if ("com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_PRIVATE_MESSAGES".equals(action)) {
                // Private messages are not handled by showNotification because they are keyed by
                // box rather than tab and start the service through startForBox.
                final boolean isPrivateMessages = settingsSharedPreferences.getBoolean(
                        "notifications_private_messages", true);
                if (isPrivateMessages) {
                    // Both box and date_after must be present; if either is missing, no service is
                    // started.
                    if (extras.containsKey("box") && extras.containsKey("date_after")) {
                        final int box = extras.getInt("box");
                        final long lastDealDate = extras.getLong("date_after");
                        AndroidNotificationService.startForBox(context, box, lastDealDate);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("onReceive() action = ");
                        sb.append(action);
                        sb.append(" no EXTRA_BOX and EXTRA_DATE_AFTER set.");
                    }
                }
            }
        }
    }

    /**
     * Shared path for the tab-based categories. key and defaultValue select the category's own
     * setting. When that setting is on and both the tab and date_after extras exist, the tab and
     * date are handed to startForTab.
     */
    private static void showNotification(Context context, SharedPreferences settingsSharedPreferences,
            Bundle extras, String key, boolean defaultValue, String action) {
        final boolean isNotificationNew = settingsSharedPreferences.getBoolean(key, defaultValue);
        if (isNotificationNew) {
            if (extras.containsKey("tab") && extras.containsKey("date_after")) {
                // tab was just checked for, so the default of 1 applies only if the stored value
                // is not an int.
                final int tab = extras.getInt("tab", 1);
                final long lastDealDate = extras.getLong("date_after");
                AndroidNotificationService.startForTab(context, tab, lastDealDate);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("onReceive() action = ");
                sb.append(action);
                sb.append(" no EXTRA_TAB and EXTRA_DATE_AFTER set.");
            }
        }
    }
}
