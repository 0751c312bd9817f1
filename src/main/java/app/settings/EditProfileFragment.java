/*
 * Builds the profile settings screen from a preference XML and gives each entry a tinted icon plus
 * the activity it opens. The current session from profileService decides two things: whether
 * account settings gets an intent, and whether the email and password entries are shown. Logout is
 * handled in place by signing out, and its title is made bold. Injection happens in onAttach,
 * before the superclass attaches. Screen tracking runs on every resume, and the list background is
 * recolored once the view exists.
 */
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
import app.view.ViewUtils;
import com.pelnono.presentation.model.AccountState;
import app.account.AccountDeletedState;
import app.settings.base.BasePreferenceHeadersFragment;
import dagger.android.support.AndroidSupportInjection;
import di.ContextAware;

public class EditProfileFragment extends BasePreferenceHeadersFragment implements
        ContextAware {

    /**
     * Must be set before onCreatePreferences runs, which reads currentSession() from it. It is
     * also used for signOut on logout.
     */
    public SessionManager profileService;
    public Dispatcher userRepository;

    @NonNull
    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreens.of("screen_name", "settings_profile");
    }

    public final boolean isSearchable() {
        return true;
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.preferences_edit_profile);
        final Context context = getContext();
        // One color tints every preference icon on this screen, including the logout icon from the
        // XML.
        @ColorInt final int foregroundColor = androidx.core.content.ContextCompat.getColor(context, R.color.preference_screen_icon);

        // findPreference results are used without null checks, so every key used here must exist
        // in preferences_edit_profile.
        Preference preferenceEditAccountSettings = findPreference(getString(R.string.preferences_edit_profile_account_settings_key));
        Drawable accountSettingsIcon = ViewUtils.getDrawable(context, R.drawable.ic_account_settings);
        if (accountSettingsIcon != null) {
            ViewUtils.tintDrawable(accountSettingsIcon, foregroundColor, true);
        }
        preferenceEditAccountSettings.setIcon(accountSettingsIcon);

        AccountState accountState = profileService.currentSession();
        // A null user id becomes -1, which means no user. For example, a null id leaves the
        // account-settings entry with no intent, so tapping it opens nothing.
        long userId = accountState.getUserId() != null ? accountState.getUserId() : -1L;
        if (userId != -1L) {
            preferenceEditAccountSettings
                    .setIntent(EditAccountSettingsActivity.newIntent(context, userId));
        }

        // Shown only for an AccountDeletedState that is emailEditable and not locked. Any other
        // state type hides it. For example, emailEditable true with locked true gives false.
        boolean showChangeEmail = accountState instanceof AccountDeletedState
                && ((AccountDeletedState) accountState).emailEditable
                && !(
                accountState instanceof AccountDeletedState
                        && ((AccountDeletedState) accountState).locked);
        // Same rule as email, but gated on passwordEditable.
        boolean showChangePassword = accountState instanceof AccountDeletedState
                && ((AccountDeletedState) accountState).passwordEditable
                && !(
                accountState instanceof AccountDeletedState
                        && ((AccountDeletedState) accountState).locked);

        Preference preferenceCustomAppIcon = findPreference(getString(R.string.preferences_edit_profile_custom_app_icon_key));
        Drawable customAppIcon = ViewUtils.getDrawable(context, R.drawable.ic_custom_app_icon);
        if (customAppIcon != null) {
            ViewUtils.tintDrawable(customAppIcon, foregroundColor, true);
        }
        preferenceCustomAppIcon.setIcon(customAppIcon);
        // Starts CustomAppIconActivity from the fragment's context. Returning true marks the click
        // as handled.
        preferenceCustomAppIcon.setOnPreferenceClickListener(preference -> {
            context.startActivity(new Intent(context, CustomAppIconActivity.class));
            return true;
        });

        Preference preferenceChangeEmail = findPreference(getString(R.string.preferences_edit_profile_change_email_key));
        Drawable changeEmailIcon = ViewUtils.getDrawable(context, R.drawable.ic_envelope_24dp);
        if (changeEmailIcon != null) {
            ViewUtils.tintDrawable(changeEmailIcon, foregroundColor, true);
        }
        preferenceChangeEmail.setIcon(changeEmailIcon);
        // Email and password both open EditUserAccountInfoActivity. Only this edit_type extra
        // differs between the two entries.
        Intent changeEmailIntent = new Intent(context, EditUserAccountInfoActivity.class);
        changeEmailIntent.putExtra("com.seldera.apps.android.extra:edit_type", 57344);
        preferenceChangeEmail.setIntent(changeEmailIntent);
        // The entry is hidden, not removed, when the session does not allow the change. Its icon
        // and intent are still set.
        preferenceChangeEmail.setVisible(showChangeEmail);

        Preference preferenceChangePassword = findPreference(getString(R.string.preferences_edit_profile_change_password_key));
        Drawable changePasswordIcon = ViewUtils.getDrawable(context, R.drawable.ic_lock);
        if (changePasswordIcon != null) {
            ViewUtils.tintDrawable(changePasswordIcon, foregroundColor, true);
        }
        preferenceChangePassword.setIcon(changePasswordIcon);
        Intent changePasswordIntent = new Intent(context, EditUserAccountInfoActivity.class);
        changePasswordIntent.putExtra("com.seldera.apps.android.extra:edit_type", 57345);
        preferenceChangePassword.setIntent(changePasswordIntent);
        preferenceChangePassword.setVisible(showChangePassword);

        Preference preferenceFollowedUsers = findPreference(getString(R.string.preferences_edit_profile_followed_users_key));
        Drawable followedUsersIcon = ViewUtils.getDrawable(context, R.drawable.ic_followers_24dp);
        if (followedUsersIcon != null) {
            ViewUtils.tintDrawable(followedUsersIcon, foregroundColor, true);
        }
        preferenceFollowedUsers.setIcon(followedUsersIcon);
        // Followed users and muted users open their activities with no extras.
        preferenceFollowedUsers.setIntent(new Intent(context, SubscriptionsActivity.class));

        Preference preferenceMutedUsers = findPreference(getString(R.string.preferences_edit_profile_muted_users_key));
        Drawable mutedUsersIcon = ViewUtils.getDrawable(context, R.drawable.ic_muted_users_settings_24dp);
        if (mutedUsersIcon != null) {
            ViewUtils.tintDrawable(mutedUsersIcon, foregroundColor, true);
        }
        preferenceMutedUsers.setIcon(mutedUsersIcon);
        preferenceMutedUsers.setIntent(new Intent(context, MutedUsersActivity.class));

        Preference preferenceLogout = findPreference(getString(R.string.preferences_edit_profile_logout_key));
        // A click only calls profileService.signOut(context); no screen is opened from here.
        preferenceLogout.setOnPreferenceClickListener(preference -> {
            profileService.signOut(context);
            return true;
        });
        CharSequence preferenceLogoutTitle = preferenceLogout.getTitle();
        // The bold span covers the whole title, from 0 to its length. Exclusive ends mean text
        // added at either edge would not be bold.
        SpannableString accentedPreferenceLogoutTitle = new SpannableString(preferenceLogoutTitle);
        accentedPreferenceLogoutTitle.setSpan(
                new StyleSpan(Typeface.BOLD), 0, preferenceLogoutTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        preferenceLogout.setTitle(accentedPreferenceLogoutTitle);
        // Unlike the other entries, the logout icon is not loaded here. It comes from the
        // preference resource and is tinted in place.
        ViewUtils.tintDrawable(preferenceLogout.getIcon(), foregroundColor, true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not once, so each return to the screen is reported again.
        analytics.ScreenTracker.trackScreen(requireActivity(), "settings_profile");
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so injected members are set before any superclass
        // attach logic and before onCreatePreferences.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public final OcularContext getOcularContext() {
        // Derived from getAnalyticsScreen, so both carry the settings_profile screen name.
        return getAnalyticsScreen().toOcularContext();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adjust background color for this fragment
        @ColorRes final int backgroundColorResId = R.color.edit_user_profile_background;
        // Only the list's background is changed, and only after the superclass has set up the
        // view.
        getListView().setBackgroundResource(backgroundColorResId);
    }

    @NonNull
    public final Dispatcher getUserRepository() {
        return userRepository;
    }
}
