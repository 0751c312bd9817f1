package actions;

import android.os.Bundle;

import android.util.LongSparseArray;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import app.content.editor.BaseRecyclerFragment;

import filters.KeywordsFilter;

/**
 * The keyword alerts list's actions, restored from the screen's saved state. A suggested keyword's
 * subscription runs in a loader of the screen (its network loaders' callbacks); loaderIds keeps
 * the loader id of each suggested keyword's row.
 */
public final class KeywordsActionHelper extends ActionHelper {

    public final Fragment fragment;
    public final KeywordsFilter filter;
    public final LongSparseArray<Integer> loaderIds = new LongSparseArray<>();
    public final LoaderManager.LoaderCallbacks<Object> loaderCallbacks;

    public KeywordsActionHelper(Fragment fragment, KeywordsFilter filter) {
        this.fragment = fragment;
        this.filter = filter;
        this.loaderCallbacks = ((BaseRecyclerFragment<?, ?>) fragment).loaderCallbacks;
    }

    public LoaderManager loaderManager() {
        return LoaderManager.getInstance(fragment);
    }

    public KeywordsActionHelper(Fragment fragment, Bundle savedInstanceState, KeywordsFilter filter) {
        this(fragment, filter);
        showUndoSnackbar = savedInstanceState.getBoolean("state:show_undo_snackbar");
    }
}
