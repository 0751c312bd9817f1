package app.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.content.editor.EmailInputFragment;

/**
 * The keyboard's action on a text field; kind fixes the field and target is the object its action
 * needs. Kind 0, the recipient field (target: its ChooseMessageRecipientFragment): searches the
 * typed name. Kind 2, the e-mail field of an EmailInputFragment (target): sends the address.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    private final Object target;
    private final int kind;

    public EditorActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (kind == 1) {
            // The deal form's link, prices and code: Done closes the keyboard.
            app.keyboard.KeyboardHelper.hideKeyboard((androidx.fragment.app.Fragment) target);
            return true;
        }
        if (kind == 2) {
            EmailInputFragment.submitEmail((EmailInputFragment) target);
            return true;
        }
        if (kind == 0 && (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)) {
            ((ChooseMessageRecipientFragment) target).queueRecipientSearch(view.getText().toString());
            return true;
        }
        return false;
    }
}
