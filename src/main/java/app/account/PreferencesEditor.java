package app.account;

import android.content.SharedPreferences;

/**
 * An open edit of the configuration tokens. Each token is written with the time it was received,
 * under the token's key followed by "_date".
 */
public final class PreferencesEditor {
    public final SharedPreferences.Editor prefsEditor;

    public PreferencesEditor(SharedPreferences.Editor prefsEditor) {
        this.prefsEditor = prefsEditor;
    }

    public void putCountryToken(long date, String token) {
        prefsEditor.putString("pepper_country_configuration_token", token)
                .putLong("pepper_country_configuration_token_date", date);
    }

    public void putLocationToken(long date, String token) {
        prefsEditor.putString("pepper_location_configuration_token", token)
                .putLong("pepper_location_configuration_token_date", date);
    }

    public void apply() {
        prefsEditor.apply();
    }
}
