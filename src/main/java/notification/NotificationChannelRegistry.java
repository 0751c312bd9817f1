package notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app-wide default preferences, as the notification channel setup edits them.
 */
public final class NotificationChannelRegistry {
    public final SharedPreferences preferences;

    public NotificationChannelRegistry(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PreferenceEditorHelper build() {
        return new PreferenceEditorHelper(preferences.edit());
    }
}
