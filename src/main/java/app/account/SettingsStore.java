package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.onboarding.OnboardingStep;
import errors.ErrorInfo;
import kotlin.Unit;
import results.DataResult;
import results.DataResultError;
import results.DataResultSuccess;

/**
 * The app's settings, kept in the app-wide default SharedPreferences file.
 */
public final class SettingsStore {
    public final SharedPreferences preferences;

    public SettingsStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores step as the onboarding step to show. The write is synchronous; a failed one becomes
     * a DataResultError with the ErrorInfo the other preference writers use.
     */
    public DataResult<Unit> onboarding(OnboardingStep step) {
        boolean committed = preferences.edit().putString("onboarding_step", step.name()).commit();
        if (committed) {
            return new DataResultSuccess<>(Unit.INSTANCE);
        }
        return new DataResultError(new ErrorInfo(null, 3));
    }
}
