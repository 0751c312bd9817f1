/*
 * Holds the repository, dispatchers and the private post_device_preferences file that the
 * credential, token and request-date load and save bodies in this package operate on.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import data.DataRepository;
import app.coroutines.DispatcherProvider;

public final class PostDeviceStore {
    public final DispatcherProvider dispatchers;
    public final DataRepository repository;
    public final SharedPreferences preferences;

    public PostDeviceStore(DataRepository repository, DispatcherProvider dispatcherProvider, Context context) {
        this.repository = repository;
        this.dispatchers = dispatcherProvider;
        this.preferences = context.getSharedPreferences("post_device_preferences", 0);
    }


}
