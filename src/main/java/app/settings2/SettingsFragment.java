/*
 * Builds the top-level settings list from eight XML resources, tints the header icons, and
 * configures the night-mode choice. onCreatePreferences merges the resources, then walks the
 * matching keys to tint each icon and to format the notifications title with the platform name. It
 * then fills the night-mode ListPreference's values according to the platform level and picks a
 * default when none is stored.
 */
package app.settings2;

import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES;

import app.analytics.AnalyticsScreens;
import app.ui.threads.AnalyticsScreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceScreen;

import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;

import app.nightmode.NightModePreferenceListener;
import app.settings.base.BasePreferenceHeadersFragment;
import theme.ThemeAttrs;
import app.view.ViewUtils;

public class SettingsFragment extends BasePreferenceHeadersFragment {

    public SettingsFragment() {
    }

    // OCULAR CONTEXT
    @NonNull
    @Override
    public final OcularContext getOcularContext() {
        return getAnalyticsScreen().toOcularContext();
    }

    // ANALYTICS
    @NonNull
    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreens.of("screen_name", "settings");
    }

    // OPTIONS MENU
    @Override
    public final boolean wantsOptionsMenu() {
        return true;
    }

    // LIFECYCLE METHODS
    @Override
    public final void onCreatePreferences() {
        // The resources are added in this order, so the headers appear in the same order.
        addPreferencesFromResource(R.xml.preferences_account);
        addPreferencesFromResource(R.xml.preferences_custom_app_icon);
        addPreferencesFromResource(R.xml.preferences_application);
        addPreferencesFromResource(R.xml.preferences_android_notifications);
        addPreferencesFromResource(R.xml.preferences_pepper_notifications);
        addPreferencesFromResource(R.xml.preferences_cache);
        addPreferencesFromResource(R.xml.preferences_dark_mode);
        addPreferencesFromResource(R.xml.preferences_privacy);

        final int[] keys = {
                R.string.preferences_account_key,
                R.string.preferences_custom_app_icon_key,
                R.string.preferences_application_key,
                R.string.preferences_android_notifications_key,
                R.string.preferences_pepper_notifications_key,
                R.string.preferences_cache_key,
                R.string.preferences_application_default_night_mode_key,
                R.string.preferences_privacy_key,
                };
        Drawable icon = null;

        for (int key : keys) {
            // Only PreferenceScreen and ListPreference headers are checked for icons. The
            // notifications header also gets its title formatted with the platform name.
            if (findPreference(getString(key)) instanceof PreferenceScreen) {
                final PreferenceScreen prefscreen = (PreferenceScreen) findPreference(getString(key));
                icon = prefscreen.getIcon();
                if (key == R.string.preferences_pepper_notifications_key) {
                    prefscreen.setTitle(requireContext().getString(R.string.preferences_pepper_notifications, requireContext().getString(R.string.platform_name)));
                }
            } else if (findPreference(getString(key)) instanceof ListPreference) {
                icon = ((ListPreference) findPreference(getString(key))).getIcon();
            }
            if (icon != null) {
                Context themedCtx = new ContextThemeWrapper(getContext(), R.style.Theme_Pepper);
                // The tint is resolved against a Theme_Pepper wrapper, so the colorMediumEmphasis
                // attribute resolves from that theme.
                int color = ThemeAttrs.resolve(themedCtx, R.attr.colorMediumEmphasis).resourceId;
                ViewUtils.tintDrawable(requireContext(), icon, color, true);
            }
        }

        ListPreference preference = (ListPreference) findPreference(getString(R.string.preferences_application_default_night_mode_key));
        int defaultValue;
        CharSequence[] entryValues;
        // Following the system setting is offered only from Q upward. The entry values must line
        // up with the entries defined in XML.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            entryValues = new CharSequence[]{String.valueOf(MODE_NIGHT_YES), String.valueOf(MODE_NIGHT_NO), String.valueOf(MODE_NIGHT_FOLLOW_SYSTEM)};
            // On Q and later, index 2 is MODE_NIGHT_FOLLOW_SYSTEM. On older versions, index 1 is
            // MODE_NIGHT_NO.
            defaultValue = 2;
        } else {
            entryValues = new CharSequence[]{String.valueOf(MODE_NIGHT_YES), String.valueOf(MODE_NIGHT_NO)};
            defaultValue = 1;
        }
        preference.setEntryValues(entryValues);

        // A default is applied only when no value is stored, so an earlier user choice is never
        // overwritten.
        if (TextUtils.isEmpty(preference.getValue())) {
            preference.setValueIndex(defaultValue);
        }
        // A change is handed to NightModePreferenceListener, which receives this fragment.
        preference.setOnPreferenceChangeListener(new NightModePreferenceListener(this));

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireActivity().setTitle(R.string.activity_title_settings);
    }

    @Override
    public final boolean hasHeaders() {
        // Returning true tells the base class that this fragment shows the header list rather than
        // a single settings page.
        return true;
    }
}
