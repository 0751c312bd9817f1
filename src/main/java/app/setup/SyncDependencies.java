package app.setup;

import android.content.Context;
import android.text.TextUtils;

import javax.inject.Provider;

import app.callback.ConfigCallback;

/**
 * What the start-time sync (ConfigSyncTask) is built from: the application context, the provider
 * of the member's AuthCheck and the callback told when the configuration is synced.
 */
public final class SyncDependencies {
    public final Context context;
    public final Provider<?> authCheckProvider;
    public final ConfigCallback apiClient;

    public SyncDependencies(Context context, Provider<?> authCheckProvider, ConfigCallback apiClient) {
        this.context = context;
        this.authCheckProvider = authCheckProvider;
        this.apiClient = apiClient;
    }

    /** Whether a stored token is the expected one; null matches only null. */
    public static boolean matches(String stored, String expected) {
        return TextUtils.equals(stored, expected);
    }
}
