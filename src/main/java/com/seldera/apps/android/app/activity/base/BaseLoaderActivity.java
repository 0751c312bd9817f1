package com.seldera.apps.android.app.activity.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.seldera.apps.android.content.loader.base.BaseLoader;

/**
 * A toolbar screen that runs one-shot requests (BaseLoader) through requestLoaderCallbacks: each
 * finished request is handed to onRequestLoaderFinished with its result code and then let go, so
 * that the same id starts a new request. The requests still running when the screen is recreated
 * are joined again (getLoaderIds).
 */
public abstract class BaseLoaderActivity extends BaseToolbarActivity {

    protected final LoaderManager.LoaderCallbacks<Object> requestLoaderCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, Bundle args) {
            return onCreateRequestLoader(id, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
            int id = loader.getId();
            onRequestLoaderFinished(id, BaseLoader.resultCode(data));
            LoaderManager.getInstance(BaseLoaderActivity.this).destroyLoader(id);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
            onRequestLoaderReset(loader.getId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            LoaderManager loaderManager = LoaderManager.getInstance(this);
            for (int id : getLoaderIds()) {
                if (loaderManager.getLoader(id) != null) {
                    loaderManager.initLoader(id, null, requestLoaderCallbacks);
                }
            }
        }
    }

    protected abstract BaseLoader onCreateRequestLoader(int id, Bundle args);

    protected abstract void onRequestLoaderFinished(int id, int resultCode);

    protected abstract void onRequestLoaderReset(int id);

    protected abstract int[] getLoaderIds();
}
