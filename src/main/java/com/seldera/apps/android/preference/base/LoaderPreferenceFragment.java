package com.seldera.apps.android.preference.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceFragmentCompat;

import com.seldera.apps.android.content.loader.base.BaseLoader;

/**
 * A settings screen that runs one-shot loaders (BaseLoader): each finished load is handed to
 * onLoaderResult with its result code and then let go, so that the same id starts a new load. The
 * loads still running when the screen is recreated are joined again (getLoaderIds).
 */
public abstract class LoaderPreferenceFragment extends PreferenceFragmentCompat {

    public final LoaderManager.LoaderCallbacks<Object> loaderCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, Bundle args) {
            return createLoader(id, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
            int id = loader.getId();
            onLoaderResult(id, BaseLoader.resultCode(data), (Bundle) data);
            LoaderManager.getInstance(LoaderPreferenceFragment.this).destroyLoader(id);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
            LoaderPreferenceFragment.this.onLoaderReset(loader.getId());
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        for (int id : getLoaderIds()) {
            if (loaderManager.getLoader(id) != null) {
                loaderManager.initLoader(id, null, loaderCallbacks);
            }
        }
    }

    protected abstract BaseLoader createLoader(int id, Bundle args);

    protected abstract void onLoaderResult(int id, int resultCode, Bundle result);

    protected abstract void onLoaderReset(int id);

    protected abstract int[] getLoaderIds();
}
