package com.seldera.apps.android.tools;

/**
 * Preference keys of the notification counters and dates kept per private message box.
 */
public final class CounterKeys {

    private CounterKeys() {
    }

    /**
     * The key of the date of the newest private message of the box that a dismissed
     * notification showed.
     */
    public static String boxDateKey(int box) {
        return "Seldera-NBoxDate-" + box;
    }

    /** The key of the count of new private messages of the box that its notification shows. */
    public static String getKey(int box) {
        return "Seldera-NBoxCounter-" + box;
    }
}
