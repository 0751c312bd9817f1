/*
 * Preference listener that launches a SyncSubscriptionState coroutine in its scope each time the
 * notifications subscription state key changes.
 */
package app.account;

import android.content.SharedPreferences;

import launching.CoroutineLauncher;
import scheduling.Scope;

public final class SubscriptionPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final Scope scope;
    public final SettingsStore repository;

    public SubscriptionPrefsListener(Scope scope, SettingsStore settingsStore) {
        this.scope = scope;
        this.repository = settingsStore;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The null check keeps a null key from reaching equals; every matching change launches a
        // separate coroutine, so two quick writes start two syncs.
        if (key != null && key.equals("notifications_subscription_state")) {
            CoroutineLauncher.launch(scope, null, null, new SyncSubscriptionState(scope, this.repository, null), 3);
        }
    }
}
