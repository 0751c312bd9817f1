package app.contacts;

import android.content.Context;

/**
 * Brings the user's remote data in line with the app and returns the status of the exchange.
 */
public interface ContactRepository {
    int sync(Context context);
}
