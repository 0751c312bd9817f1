/*
 * smileysLoaderCallbacks sends a loader's creation, result and reset to createSmileysLoader,
 * onSmileysLoadFinished and onSmileysLoaderReset, which subclasses override. The layout inflated
 * here holds the title and content views that TitledContentBottomSheet finds in onViewCreated.
 */
package app.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.seldera.apps.android.R;

/**
 * A titled sheet (content_with_title_bottom_sheet) whose text shows smileys: the subclass makes the
 * smileys' loader (an app.base.Loader) in createSmileysLoader, started with smileysLoaderCallbacks,
 * and gets its "arg:status" and result in onSmileysLoadFinished.
 */
public abstract class SmileyLoaderBottomSheet extends TitledContentBottomSheet {

    public final LoaderManager.LoaderCallbacks<Object> smileysLoaderCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, @Nullable Bundle args) {
            // The default createSmileysLoader throws for every id, so each id a subclass starts
            // with these callbacks needs its own case.
            return createSmileysLoader(id, args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
            // The result must be a Bundle; a missing "arg:status" reads as 0.
            Bundle result = (Bundle) data;
            // The loader must be an app.base.Loader, or the cast throws.
            onSmileysLoadFinished(loader.getId(), (app.base.Loader) loader, result.getInt("arg:status"), result);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
            onSmileysLoaderReset(loader.getId(), (app.base.Loader) loader);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_with_title_bottom_sheet, container, false);
    }

    /** The ids of the loaders that the sheet runs. */
    public int[] getLoaderIds(int loaderId) {
        return new int[0];
    }

    public app.base.Loader createSmileysLoader(int id, Bundle args) {
        throw new IllegalArgumentException("Unknown loader id = " + id);
    }

    public void onSmileysLoadFinished(int id, app.base.Loader loader, int status, Bundle result) {
    }

    public void onSmileysLoaderReset(int id, app.base.Loader loader) {
    }
}
