package app.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;
import com.pelnono.apps.android.app.activity.CustomAppIconActivity;
import com.pelnono.apps.android.app.activity.EditAccountSettingsActivity;
import com.pelnono.apps.android.app.activity.EditUserAccountInfoActivity;
import com.pelnono.apps.android.app.activity.MutedUsersActivity;
import com.pelnono.apps.android.app.activity.SubscriptionsActivity;

import app.dispatch2.Dispatcher;
import app.session.SessionManager;
import app.ui.threads.AnalyticsScreen;
import app.analytics.AnalyticsScreens;
import app.util.ViewUtils;
import app.support.BundleExtras;
import app.account.AccountState;
import app.account.AccountDeletedState;
import app.tracker.AnalyticsTracker;
import app.events.EventType;
import app.events.ScreenViewEvent;
import app.preference.BasePreferenceHeadersFragment;
import app.inject.ContextAware;

public class EditProfileFragment extends BasePreferenceHeadersFragment implements
        ContextAware {

    public SessionManager profileService;
    public AnalyticsTracker accountEventTracker;
    public Dispatcher userRepository;

    @NonNull
    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreens.of("screen_name", "settings_profile");
    }

    @Override
    public final boolean isSearchable() {
        return true;
    }

    /**
     * Each entry is found by its key string and used without a null check, so every key must exist
     * in preferences_edit_profile.
     */
    @Override
    public final void loadPreferences() {
        T0(R.xml.preferences_edit_profile);
        final Context context = getContext();
        // One color tints every icon here, including the logout icon at the end.
        @ColorInt final int foregroundColor = r1.h_2.getColor(context, R.color.preference_screen_icon);

        Preference preferenceEditAccountSettings = V0(d0(R.string.preferences_edit_profile_account_settings_key));
        Drawable accountSettingsIcon = ViewUtils.getDrawable(context, R.drawable.ic_account_settings);
        // A missing drawable is passed on as null without tinting.
        if (accountSettingsIcon != null) {
            ViewUtils.tint(accountSettingsIcon, foregroundColor, true);
        }
        preferenceEditAccountSettings.A(accountSettingsIcon);

        AccountState accountState = profileService.getAccountState();
        // -1 stands for no user id. When it is -1, the account settings entry gets no
        // EditAccountSettingsActivity intent.
        long userId = accountState.getUserId() != null ? accountState.getUserId() : -1L;
        if (userId != -1L) {
            preferenceEditAccountSettings
                    .N = EditAccountSettingsActivity.newIntent(context, userId);
        }

        // Change email is shown only for an AccountDeletedState that is email-editable and not
        // locked; any other state hides it. Change password follows the same rule, using
        // passwordEditable.
        boolean showChangeEmail = accountState instanceof AccountDeletedState
                && ((AccountDeletedState) accountState).emailEditable
                && !(
                accountState instanceof AccountDeletedState
                        && ((AccountDeletedState) accountState).locked);
        boolean showChangePassword = accountState instanceof AccountDeletedState
                && ((AccountDeletedState) accountState).passwordEditable
                && !(
                accountState instanceof AccountDeletedState
                        && ((AccountDeletedState) accountState).locked);

        Preference preferenceCustomAppIcon = V0(d0(R.string.preferences_edit_profile_custom_app_icon_key));
        Drawable customAppIcon = ViewUtils.getDrawable(context, R.drawable.ic_custom_app_icon);
        if (customAppIcon != null) {
            ViewUtils.tint(customAppIcon, foregroundColor, true);
        }
        preferenceCustomAppIcon.A(customAppIcon);
        preferenceCustomAppIcon.G = preference -> {
            context.startActivity(new Intent(context, CustomAppIconActivity.class));
            return true;
        };

        Preference preferenceChangeEmail = V0(d0(R.string.preferences_edit_profile_change_email_key));
        Drawable changeEmailIcon = ViewUtils.getDrawable(context, R.drawable.ic_envelope_24dp);
        if (changeEmailIcon != null) {
            ViewUtils.tint(changeEmailIcon, foregroundColor, true);
        }
        preferenceChangeEmail.A(changeEmailIcon);
        // Email and password open the same EditUserAccountInfoActivity and differ only in the
        // edit_type extra, 57344 versus 57345.
        Intent changeEmailIntent = new Intent(context, EditUserAccountInfoActivity.class);
        changeEmailIntent.putExtra("com.seldera.apps.android.extra:edit_type", 57344);
        preferenceChangeEmail.N = changeEmailIntent;
        preferenceChangeEmail.y(showChangeEmail);

        Preference preferenceChangePassword = V0(d0(R.string.preferences_edit_profile_change_password_key));
        Drawable changePasswordIcon = ViewUtils.getDrawable(context, R.drawable.ic_lock);
        if (changePasswordIcon != null) {
            ViewUtils.tint(changePasswordIcon, foregroundColor, true);
        }
        preferenceChangePassword.A(changePasswordIcon);
        Intent changePasswordIntent = new Intent(context, EditUserAccountInfoActivity.class);
        changePasswordIntent.putExtra("com.seldera.apps.android.extra:edit_type", 57345);
        preferenceChangePassword.N = changePasswordIntent;
        preferenceChangePassword.y(showChangePassword);

        Preference preferenceFollowedUsers = V0(d0(R.string.preferences_edit_profile_followed_users_key));
        Drawable followedUsersIcon = ViewUtils.getDrawable(context, R.drawable.ic_followers_24dp);
        if (followedUsersIcon != null) {
            ViewUtils.tint(followedUsersIcon, foregroundColor, true);
        }
        preferenceFollowedUsers.A(followedUsersIcon);
        preferenceFollowedUsers.N = new Intent(context, SubscriptionsActivity.class);

        Preference preferenceMutedUsers = V0(d0(R.string.preferences_edit_profile_muted_users_key));
        Drawable mutedUsersIcon = ViewUtils.getDrawable(context, R.drawable.ic_muted_users_settings_24dp);
        if (mutedUsersIcon != null) {
            ViewUtils.tint(mutedUsersIcon, foregroundColor, true);
        }
        preferenceMutedUsers.A(mutedUsersIcon);
        preferenceMutedUsers.N = new Intent(context, MutedUsersActivity.class);

        Preference preferenceLogout = V0(d0(R.string.preferences_edit_profile_logout_key));
        // A click only calls profileService.logout(); no screen is opened from here.
        preferenceLogout.G = preference -> {
            profileService.logout();
            return true;
        };
        // The title must be non-null at this point. The bold span covers it from 0 to its full
        // length, e.g. 0..6 for "Logout".
        CharSequence preferenceLogoutTitle = preferenceLogout.I;
        SpannableString accentedPreferenceLogoutTitle = new SpannableString(preferenceLogoutTitle);
        accentedPreferenceLogoutTitle.setSpan(
                new StyleSpan(Typeface.BOLD), 0, preferenceLogoutTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        preferenceLogout.D(accentedPreferenceLogoutTitle);
        ViewUtils.tint(preferenceLogout.d(), foregroundColor, true);
    }

    @Override
    public final void y0() {
        g0 = true;
        // A screen-view event is sent on every call, not once per fragment instance.
        accountEventTracker.track(
                new ScreenViewEvent(
                        EventType.SETTINGS_PROFILE_SUBMISSION_SCREEN_VIEW,
                        "settings_profile"
                ));
    }

    @Override
    public final void o0(@NonNull Context context) {
        // BundleExtras.inject runs before the superclass step; keep it first.
        BundleExtras.inject(this);
        super.o0(context);
    }

    @Override
    public final void p0(@Nullable Bundle savedInstanceState) {
        super.p0(savedInstanceState);
    }

    @NonNull
    @Override
    public final OcularContext getOcularContext() {
        // Built from getAnalyticsScreen, so both report settings_profile.
        return getAnalyticsScreen().toOcularContext();
    }

    @Override
    public final void C0(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.C0(view, savedInstanceState);

        // Adjust background color for this fragment
        @ColorRes final int backgroundColorResId = R.color.edit_user_profile_background;
        B0.setBackgroundResource(backgroundColorResId);
    }

    @NonNull
    @Override
    public final Dispatcher getUserRepository() {
        return userRepository;
    }
}
