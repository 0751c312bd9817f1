/*
 * When the preference is tapped, starts the fragment's database-clearing load. restartLoader
 * replaces any earlier load with this id, so every tap runs anew, and the fragment's shared
 * callbacks get the result.
 */
package com.seldera.apps.android.preference;

import androidx.loader.app.LoaderManager;
import androidx.preference.Preference;

import com.seldera.apps.android.R;

/** Empties the cached content of the database. */
final class DeleteDatabaseListener implements Preference.OnPreferenceClickListener {
    private final CachePreferenceFragment fragment;

    DeleteDatabaseListener(CachePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LoaderManager.getInstance(fragment).restartLoader(R.id.loader_delete_database, null, fragment.loaderCallbacks);
        // Returning true marks the click as handled.
        return true;
    }
}
