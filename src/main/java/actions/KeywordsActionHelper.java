package actions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import filters.KeywordsFilter;

/** The keyword alerts list's actions, restored from the screen's saved state. */
public final class KeywordsActionHelper extends ActionHelper {

    public final Fragment fragment;
    public final KeywordsFilter filter;

    public KeywordsActionHelper(Fragment fragment, KeywordsFilter filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    public KeywordsActionHelper(Fragment fragment, Bundle savedInstanceState, KeywordsFilter filter) {
        this(fragment, filter);
        showUndoSnackbar = savedInstanceState.getBoolean("state:show_undo_snackbar");
    }
}
