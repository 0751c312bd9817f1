package analytics;

import android.app.Activity;
import android.util.Log;

/**
 * Tracks the screens that the member sees, by name. The build holds no analytics service, so the
 * screen is written to the log.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static void trackScreen(Activity activity, String screenName) {
        Log.i("ScreenTracker", screenName + " (" + activity.getClass().getSimpleName() + ")");
    }
}
