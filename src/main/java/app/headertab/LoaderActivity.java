/*
 * Routes LoaderManager callbacks to abstract methods that subclasses implement, passing each
 * loader result on as a status code plus its Bundle. On recreation it reattaches the shared
 * callbacks to each loader that still exists, so loads begun before a configuration change report
 * to the new instance.
 */
package app.headertab;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

import app.base.Loader;

public abstract class LoaderActivity extends TabHeaderActivity {

    /**
     * One callbacks object serves every loader, told apart by id; onLoadFinished requires each
     * result to be a Bundle.
     */
    public final LoaderManager.LoaderCallbacks<Object> callbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public androidx.loader.content.Loader<Object> onCreateLoader(int id, Bundle args) {
            return createLoader(id, args);
        }

        // A loader's result is its Bundle, whose "arg:status" is the result code.
        @Override
        public void onLoadFinished(@NonNull androidx.loader.content.Loader<Object> loader, Object data) {
            Bundle result = (Bundle) data;
            // A Bundle without the status key yields 0.
            onLoaderCompleted(loader.getId(), (Loader) loader, result.getInt("arg:status"), result);
        }

        @Override
        public void onLoaderReset(@NonNull androidx.loader.content.Loader<Object> loader) {
            LoaderActivity.this.onLoaderReset(loader.getId(), (Loader) loader);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Called with flag value 0; subclasses return the loader ids to check.
            final int[] loaderIds = getRestoredLoaderIds(0);

            final LoaderManager manager = LoaderManager.getInstance(this);

            // Reattach the callbacks to loaders that are still alive
            for (int i = 0; i < loaderIds.length; i++) {
                int loaderId = loaderIds[i];
                // Ids without a live loader are skipped, so nothing new starts here; initLoader on
                // an existing loader reuses it and delivers its last result if there is one.
                if (manager.getLoader(loaderId) != null) {
                    manager.initLoader(loaderId, null, callbacks);
                }
            }
        }
    }

    public abstract int[] getRestoredLoaderIds(final int loderRestoreFlags);

    public abstract Loader createLoader(int loaderId, Bundle args);

    public abstract void onLoaderCompleted(int loaderId, Loader loader, int flags, Bundle arguments);

    public abstract void onLoaderReset(int loaderId, Loader loader);
}
