/*
 * Hands a button tap to the keyword form's fragment, with the kind fixed at construction choosing
 * which of its actions runs, so one listener class serves both buttons.
 */
package app.thread;

import android.view.View;

import app.settings.EditKeywordFragment;

/** The keyword form's buttons: kind 0 saves the keyword, kind 1 deletes it. */
public final class FragmentActionListener implements View.OnClickListener {

    private final EditKeywordFragment fragment;
    private final int kind;

    public FragmentActionListener(EditKeywordFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 deletes, not only kind 1.
        if (kind == 0) {
            fragment.saveKeyword();
        } else {
            fragment.deleteKeyword();
        }
    }
}
