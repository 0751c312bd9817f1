package androidx.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.app.activity.AdvancedUserProfileEditionActivity;
import com.pelnono.apps.android.app.activity.PreferenceActivity;
import com.pelnono.presentation.customappicon.CustomAppIconActivity;
import com.pelnono.presentation.mssu.MssuActivity;

import common.CoroutineLauncher;

import java.util.HashMap;

import preferencebase.BasePreferenceFragment;

import preferencenavigation.ScreenNavigationListener;
import preferencenavigation.ScreenStartCallback;
import preferencenavigation.SettingsFragment;

import preferencescreens.AndroidNotificationPreferenceFragment;
import preferencescreens.ApplicationPreferenceFragment;
import preferencescreens.CachePreferenceFragment;
import preferencescreens.PepperNotificationPreferenceFragment;

import privacy.PrivacyUpdateBlock;
import privacy.PrivacyViewModel;

import session.UserSession;

import themes.ThemeAttributes;

import tracking.DefaultEventTracker;
import tracking.EventTracker;

import trackingevents.EventName;
import trackingevents.EventProperty;
import trackingevents.TrackingEvent;

/**
 * Preference entry that, when clicked, opens the screen or action mapped to its key through the
 * hosting PreferenceActivity.
 */
public final class PreferenceScreen extends PreferenceGroup
{

    public final boolean n0;

    public PreferenceScreen(Context context, AttributeSet attrs) {
        // The default style is resolved from the theme using both the app's and the platform's
        // preferenceScreenStyle attributes.
        super(context, attrs, ThemeAttributes.resolveAttribute(context, R.attr.preferenceScreenStyle,
                android.R.attr.preferenceScreenStyle), 0);
        this.n0 = true;
    }

    // Opens the screen or action that belongs to this preference's key in the hosting settings activity.
    @Override
    public final void o() {
        // Navigation only proceeds when G and H are both null and f0 holds at least one entry;
        // otherwise a click does nothing.
        if (this.G == null && this.H == null && this.f0.size() != 0) {
            ScreenNavigationListener listener = this.b.j;
            if (listener != null) {
                androidx.fragment.app.b_2 fragment = (SettingsFragment) listener;
                // Nothing happens unless the hosting activity is a ScreenStartCallback.
                if (fragment.b0() instanceof ScreenStartCallback) {
                    PreferenceActivity activity = (PreferenceActivity) fragment.b0();
                    String key = this.F;
                    // The session is read once here and reused by the account and custom app icon
                    // branches.
                    UserSession session = activity.sessionRepository.getCurrentSession();
                    // Keys are checked in a fixed order and the first match wins. A null key
                    // matches nothing, because equals is called on the resource string.
                    String candidateKey = activity.getString(R.string.preferences_application_key);
                    BasePreferenceFragment preferenceFragment;
                    if (candidateKey.equals(key)) {
                        preferenceFragment = new ApplicationPreferenceFragment();
                    } else {
                        candidateKey = activity.getString(R.string.preferences_android_notifications_key);
                        if (candidateKey.equals(key)) {
                            preferenceFragment = new AndroidNotificationPreferenceFragment();
                        } else {
                            candidateKey = activity.getString(R.string.preferences_pepper_notifications_key);
                            if (candidateKey.equals(key)) {
                                preferenceFragment = new PepperNotificationPreferenceFragment();
                            } else {
                                candidateKey = activity.getString(R.string.preferences_cache_key);
                                if (candidateKey.equals(key)) {
                                    preferenceFragment = new CachePreferenceFragment();
                                } else {
                                    candidateKey = activity.getString(R.string.preferences_privacy_key);
                                    if (candidateKey.equals(key)) {
                                        // The privacy update is launched in the view model scope,
                                        // not awaited, so the privacy settings open straight away.
                                        // This branch returns without pushing a fragment.
                                        PrivacyViewModel privacyViewModel = (PrivacyViewModel) activity.privacyViewModel;
                                        CoroutineLauncher.launch(privacyViewModel.scope, null, null,
                                                new PrivacyUpdateBlock(privacyViewModel, null), 3);
                                        activity.privacyManager.openPrivacySettings();
                                        activity.onPrivacySettingsOpened();
                                        return;
                                    }

                                    candidateKey = activity.getString(R.string.preferences_account_key);
                                    if (candidateKey.equals(key)) {
                                        // A session with a user id opens profile editing with that
                                        // id as an extra; without one, MssuActivity is started
                                        // instead.
                                        Long userId = session.getUserId();
                                        if (userId != null) {
                                            long userIdValue = userId;
                                            Intent intent = new Intent(activity, AdvancedUserProfileEditionActivity.class);
                                            intent.putExtra("com.seldera.apps.android.extra:user_id", userIdValue);
                                            activity.startActivity(intent);
                                            return;
                                        }

                                        MssuActivity.start(activity, activity.getOcularContext());
                                        return;
                                    }

                                    candidateKey = activity.getString(R.string.preferences_custom_app_icon_key);
                                    if (candidateKey.equals(key)) {
                                        Long userId = session.getUserId();
                                        HashMap properties = new HashMap<>();
                                        // The user id goes into the event only when it is present
                                        // and not -1; otherwise the event is sent with no
                                        // properties.
                                        if (userId != null && userId.longValue() != -1L) {
                                            properties.put(EventProperty.USER_ID, userId.toString());
                                        }

                                        EventTracker tracker = activity.eventTracker;
                                        TrackingEvent event = new TrackingEvent(EventName.OPEN_CUSTOM_APP_ICON_CLICK, properties, "settings");
                                        ((DefaultEventTracker) tracker).track(event);
                                        // The click is tracked before the activity starts.
                                        activity.startActivity(new Intent(activity, CustomAppIconActivity.class));
                                    }

                                    // Reached after the custom icon branch or when no key matched;
                                    // an unknown key opens nothing.
                                    return;
                                }
                            }
                        }
                    }

                    // Only the four fragment branches reach this point, each passing the clicked
                    // key along with its fragment.
                    activity.showPreferenceFragment(preferenceFragment, key);
                }
            }
        }

    }
}
