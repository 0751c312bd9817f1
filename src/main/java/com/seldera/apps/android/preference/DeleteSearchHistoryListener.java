/*
 * When the preference is tapped, starts the fragment's search-history load. restartLoader replaces
 * any earlier load with this id, so every tap runs anew, and the fragment's shared callbacks get
 * the result.
 */
package com.seldera.apps.android.preference;

import androidx.loader.app.LoaderManager;
import androidx.preference.Preference;

import com.seldera.apps.android.R;

/** Deletes the search history. */
final class DeleteSearchHistoryListener implements Preference.OnPreferenceClickListener {
    private final CachePreferenceFragment fragment;

    DeleteSearchHistoryListener(CachePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LoaderManager.getInstance(fragment).restartLoader(R.id.loader_delete_search_history, null, fragment.loaderCallbacks);
        // Returning true marks the click as handled.
        return true;
    }
}
