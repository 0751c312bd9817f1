package notification;

import android.content.SharedPreferences;

/**
 * An open edit of a preferences file: changes are made on editor and written by apply().
 */
public final class PreferenceEditorHelper {
    public final SharedPreferences.Editor editor;

    public PreferenceEditorHelper(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public PreferenceEditorHelper putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public void apply() {
        editor.apply();
    }
}
