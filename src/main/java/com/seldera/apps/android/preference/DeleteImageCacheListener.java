package com.seldera.apps.android.preference;

import androidx.loader.app.LoaderManager;
import androidx.preference.Preference;

import com.seldera.apps.android.R;

/** Deletes the image cache; the counts are read again once it is gone. */
final class DeleteImageCacheListener implements Preference.OnPreferenceClickListener {
    private final CachePreferenceFragment fragment;

    DeleteImageCacheListener(CachePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LoaderManager.getInstance(fragment).restartLoader(R.id.loader_clear_image_cache, null, fragment.loaderCallbacks);
        return true;
    }
}
