package app.analytics;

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
}
