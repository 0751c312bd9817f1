package app.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's action on a text field; kind 0, the recipient field: searches the typed name. */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    private final ChooseMessageRecipientFragment fragment;
    private final int kind;

    public EditorActionListener(ChooseMessageRecipientFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (kind == 0 && (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)) {
            fragment.queueRecipientSearch(view.getText().toString());
            return true;
        }
        return false;
    }
}
