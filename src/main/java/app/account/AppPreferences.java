/*
 * Bundles a DispatcherProvider with the context's default SharedPreferences; ReadStartTab and
 * SaveStartTab read and write the start tab through its preferences field.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.coroutines.DispatcherProvider;

public final class AppPreferences {

    public final DispatcherProvider dispatchers;
    public final SharedPreferences preferences;

    public AppPreferences(Context context, DispatcherProvider dispatcherProvider) {
        this.dispatchers = dispatcherProvider;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
