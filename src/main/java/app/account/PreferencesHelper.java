package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import notification.PreferenceEditorHelper;

/**
 * The "pepper_preferences" file, which holds the configuration tokens.
 */
public final class PreferencesHelper {
    public final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        this.preferences = context.getSharedPreferences("pepper_preferences", Context.MODE_PRIVATE);
    }

    public PreferenceEditorHelper editor() {
        return new PreferenceEditorHelper(preferences.edit());
    }
}
