package app.headertab;

import android.os.Bundle;

import app.bridge.LoaderManager;
import app.bridge.ObjectAdapter;

import loaders.Loader;

/**
 * Base for header activities that own loaders. A single callbacks adapter is shared by every
 * loader id this activity restores or starts.
 */
public abstract class LoaderActivity extends TabHeaderActivity {

    public final ObjectAdapter callbacks = new ObjectAdapter(this, 20);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs TabHeaderActivity.onCreate first, so the layout and app bar exist before loaders
        // are reattached.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            final int[] loaderIds = getRestoredLoaderIds(0);

            final LoaderManager manager = LoaderManager.getInstance(this);

            // Reattach the callbacks to loaders that are still alive
            for (int i = 0; i < loaderIds.length; i++) {
                int loaderId = loaderIds[i];
                // Ids with no live loader are skipped, so restoring never calls initLoader for
                // them.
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
