package com.seldera.apps.android.tools;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The dates kept per notification type in the default preferences. A type is one of the fixed
 * ids the notification broadcasts use: hot deals 0, new deals 1, comments 5, alerts 6.
 */
public final class NotificationDates {

    private NotificationDates() {
    }

    /**
     * The key of the date of the newest item in the last notification of this type that the user
     * dismissed.
     */
    private static String canceledDateKey(int type) {
        return "Seldera-NCanceledDate-" + type;
    }

    /**
     * Stores the date for the type, replacing any earlier one.
     */
    public static void saveCanceledDate(Context context, int type, long date) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(canceledDateKey(type), date).apply();
    }
}
