package com.seldera.apps.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

/**
 * Zeroes the counters of notification types or private message boxes, and takes their
 * notifications off the screen.
 */
final class CounterResetter {

    private CounterResetter() {
    }

    static void resetCounters(Context context, SharedPreferences sharedPreferences, int... ids) {
        for (int id : ids) {
            resetCounter(context, sharedPreferences, id);
        }
    }

    static void resetCounter(Context context, SharedPreferences sharedPreferences, int id) {
        sharedPreferences.edit().putInt(CounterKeys.getKey(id), 0).apply();
        NotificationManagerCompat.from(context).cancel(id);
    }
}
