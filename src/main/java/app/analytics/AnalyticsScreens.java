package app.analytics;

import android.os.Bundle;

import app.ui.threads.AnalyticsScreen;

/**
 * Builds the analytics descriptions of screens.
 */
public final class AnalyticsScreens {

    private AnalyticsScreens() {
    }

    /**
     * A screen described by one property, for example "screen_name" and "settings".
     */
    public static AnalyticsScreen of(String key, String value) {
        AnalyticsScreen screen = new AnalyticsScreen();
        screen.properties.put(key, value);
        return screen;
    }

    /** A bundle of the given capacity that holds value under key. */
    public static Bundle longBundle(int capacity, long value, String key) {
        Bundle bundle = new Bundle(capacity);
        bundle.putLong(key, value);
        return bundle;
    }
}
