package lib.common.main.android.tools.helper;

import android.util.Log;

/**
 * Helpers shared by the app.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Logs one named parameter of an error report under its group, e.g. "REQUEST PARAM".
     */
    public static void logLongParam(String group, String name, long value) {
        Log.i(group, name + "=" + value);
    }

    public static void logStringParam(String group, String name, String value) {
        Log.i(group, name + "=" + value);
    }
}
