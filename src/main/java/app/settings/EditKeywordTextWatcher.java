package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The keyword form's fields: kind 1, the custom temperature, keeps the typed degrees (0 while
 * empty); kind 0, the keyword, is read when the form is saved.
 */
public final class EditKeywordTextWatcher implements TextWatcher {

    private final EditKeywordFragment fragment;
    private final int kind;

    public EditKeywordTextWatcher(EditKeywordFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (kind == 1) {
            try {
                fragment.customTemperature = text.length() == 0 ? 0 : Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
                fragment.customTemperature = 0;
            }
        }
    }
}
