package com.seldera.apps.android.analytics;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

/**
 * Stand-in for the older version's screen analytics: the analytics service is not part of this
 * build, so the screens' tracking calls record nothing.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void track(Activity activity) {
    }

    public static void startTracking(Fragment fragment) {
    }

    public static void trackPreference(Fragment fragment, Preference preference) {
    }
}
