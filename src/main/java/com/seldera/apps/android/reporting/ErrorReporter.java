package com.seldera.apps.android.reporting;

import android.util.Log;

/**
 * Reports errors that the app catches and goes on from, so a developer can see them.
 */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        report(throwable, false);
    }

    /**
     * @param handled true when the app has dealt with the error and goes on as usual
     */
    public static void report(Throwable throwable, boolean handled) {
        Log.e(TAG, handled ? "Handled error" : "Error", throwable);
    }

    /**
     * @param detail the value that the failed operation worked on
     */
    public static void report(Throwable throwable, String detail) {
        Log.e(TAG, "Error on " + detail, throwable);
    }
}
