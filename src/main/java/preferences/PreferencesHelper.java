package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import notification.PreferenceEditorHelper;

/**
 * The app's default preferences: the settings that the member chooses, and the version of their
 * layout that the preferences migration keeps.
 */
public final class PreferencesHelper {
    public final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PreferenceEditorHelper edit() {
        return new PreferenceEditorHelper(preferences.edit());
    }
}
