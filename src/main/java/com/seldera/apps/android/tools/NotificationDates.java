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
        return getKey(type, 0, 0L);
    }

    /**
     * The key of the date kept for a notification type; a box and an item id (0 for none) narrow
     * it to one private message box or one deal's comments.
     */
    public static String getKey(int type, int box, long id) {
        return "Seldera-NCanceledDate-" + type + (box == 0 && id == 0L ? "" : "-" + box + "-" + id);
    }

    /** The date stored for the type, 0 when none is. */
    public static long getCanceledDate(Context context, int type) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(canceledDateKey(type), 0L);
    }

    /**
     * Stores the date for the type, replacing any earlier one.
     */
    public static void saveCanceledDate(Context context, int type, long date) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(canceledDateKey(type), date).apply();
    }
}
