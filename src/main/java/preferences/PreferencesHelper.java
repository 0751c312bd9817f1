package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.seldera.apps.android.R;

import notification.PreferenceEditorHelper;

/**
 * The app's default preferences: the settings that the member chooses, and the version of their
 * layout that the preferences migration keeps.
 */
public final class PreferencesHelper {
    /** The night mode of a member who chose none: the system's. */
    public static final String DEFAULT_NIGHT_MODE = String.valueOf(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

    public final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PreferenceEditorHelper edit() {
        return new PreferenceEditorHelper(preferences.edit());
    }

    /** The content settings (ApplicationPreferenceFragment), at their defaults until set. */
    public boolean isShowExpiredDealsEnabled(Context context) {
        return preferences.getBoolean(context.getString(R.string.preferences_application_include_expired_deals_key), true);
    }

    public boolean isShowExpiredDiscussionsEnabled(Context context) {
        return preferences.getBoolean(context.getString(R.string.preferences_application_include_expired_discussions_key), true);
    }

    public boolean isShowLocalDealsEnabled(Context context) {
        return preferences.getBoolean(context.getString(R.string.preferences_application_include_local_deals_key), true);
    }

    public boolean isShowNsfwImagesEnabled(Context context) {
        return preferences.getBoolean(context.getString(R.string.preferences_application_show_nsfw_images_key),
                context.getResources().getBoolean(R.bool.show_nsfw_images_by_default));
    }
}
