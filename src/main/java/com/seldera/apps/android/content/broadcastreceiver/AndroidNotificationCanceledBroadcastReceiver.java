/*
 * Records the date carried by a dismissed-notification broadcast. Each of four category actions
 * stores its last_deal_date extra through NotificationDates.saveCanceledDate under that category's
 * own number. The private-messages action instead writes last_box_date directly to default shared
 * preferences, under the key from CounterKeys.boxDateKey. Nothing is saved for an intent that has
 * no extras, an unknown action or no matching extra.
 */
package com.seldera.apps.android.content.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.seldera.apps.android.tools.CounterKeys;
import com.seldera.apps.android.tools.NotificationDates;

public class AndroidNotificationCanceledBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final Bundle extras = intent.getExtras();
        // getExtras returns null when the intent carries no extras, and this check keeps the
        // containsKey calls below from failing on null.
        if (extras != null) {
            if ("com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_HOT".equals(action)) {
                if (extras.containsKey("last_deal_date")) {
                    // The hot action saves under category 0 and the new action under category 1.
                    // Swapping the two numbers would store each date in the other category's slot.
                    NotificationDates.saveCanceledDate(context, 0,
                            extras.getLong("last_deal_date"));
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onReceive() action = ");
                    sb.append(action);
                    sb.append(" no EXTRA_LAST_DEAL_DATE set.");
                }
            } else if ("com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_NEW".equals(action)) {
                if (extras.containsKey("last_deal_date")) {
                    NotificationDates.saveCanceledDate(context, 1,
                            extras.getLong("last_deal_date"));
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onReceive() action = ");
                    sb.append(action);
                    sb.append(" no EXTRA_LAST_DEAL_DATE set.");
                }
            } else if ("com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_COMMENTS".equals(action)) {
                if (extras.containsKey("last_deal_date")) {
                    // Comments and alerts use categories 5 and 6. Each branch reads the same
                    // last_deal_date extra and differs only in that number.
                    NotificationDates.saveCanceledDate(context, 5,
                            extras.getLong("last_deal_date"));
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onReceive() action = ");
                    sb.append(action);
                    sb.append(" no EXTRA_LAST_DEAL_DATE set.");
                }
            } else if ("com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_ALERTS".equals(action)) {
                if (extras.containsKey("last_deal_date")) {
                    NotificationDates.saveCanceledDate(context, 6,
                            extras.getLong("last_deal_date"));
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onReceive() action = ");
                    sb.append(action);
                    sb.append(" no EXTRA_LAST_DEAL_DATE set.");
                }
            } else if ("com.seldera.apps.android.intent.NOTIFICATION_SAVE_CANCELED_DATE_PRIVATE_MESSAGES".equals(action)) {
                // Private messages read a different extra, last_box_date, and do not go through
                // NotificationDates.
                if (extras.containsKey("last_box_date")) {
                    final long date = extras.getLong("last_box_date");
                    saveLastBoxDateNotificationCanceled(context, date);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onReceive() action = ");
                    sb.append(action);
                    sb.append(" no EXTRA_LAST_BOX_DATE set.");
                }
            }
        }
    }

    /**
     * Save the date of the most recent private message to shared preferences.
     *
     * @param context the application context.
     * @param date the date of the most recent private message.
     */
    private static void saveLastBoxDateNotificationCanceled(Context context, long date) {
        // putLong overwrites any earlier date under the same key, so only the latest dismissal is
        // kept. apply() updates the in-memory value at once and writes it to disk in the
        // background.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = CounterKeys.boxDateKey(2);
        StringBuilder sb = new StringBuilder();
        sb.append("saveLastBoxDateNotificationCanceled()");
        sb.append(" key = ");
        sb.append(key);
        sb.append(" date = ");
        sb.append(date);
        sharedPreferences.edit().putLong(key, date).apply();
    }
}
