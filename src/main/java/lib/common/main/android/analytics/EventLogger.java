package lib.common.main.android.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's analytics events, sent through Firebase Analytics. */
public final class EventLogger {

    private EventLogger() {
    }

    /** A new search was opened from the results of the last one. */
    public static void logSearchOpened(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("search_opened", null);
    }
}
