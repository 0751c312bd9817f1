/*
 * Acts as a preference group whose children open on their own screen, and on click routes the user
 * to a settings destination picked by matching its key against string resources. Navigation only
 * happens through the PreferenceManager's navigate-to-screen listener, which must be a fragment
 * hosted by a PreferenceActivity; that activity supplies the session, view model, analytics
 * tracker and the showFragment call. Four keys open a settings fragment, while the privacy,
 * account and custom app icon keys run their own actions and return early.
 */
package androidx.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.app.activity.PreferenceActivity;
import com.pelnono.presentation.customappicon.CustomAppIconActivity;
import com.pelnono.presentation.mssu.MssuActivity;

import java.util.HashMap;

import androidx.core.content.res.TypedArrayUtils;
import androidx.fragment.app.Fragment;

import app.settings.base.BaseSettingsFragment;
import app.settings2.ApplicationPreferenceFragment;
import app.settings2.CacheSettingsFragment;
import app.settings2.PepperNotificationsFragment;

import com.pelnono.presentation.model.AccountState;

import preference.PreferenceHost;

import app.zalletor.UserZalleTorOptionsFragment;
import app.zalletor.UserZalleTorViewModel;

import events.AnalyticsEvent;
import events.AnalyticsEventName;

import tracker.AnalyticsTracker;

import preferencescreens.PushNotificationsSettingsFragment;

public final class PreferenceScreen extends PreferenceGroup
{

    /**
     * Set to true by the constructor and, being final, never changed afterwards;
     * shouldUseGeneratedIds reports it.
     */
    public final boolean n0;

    /** Whether the rows of this screen's list get ids of their own (stable ids of the adapter). */
    public boolean shouldUseGeneratedIds() {
        return n0;
    }

    /** A screen is a row of its parent; its children show on a screen of their own. */
    @Override
    protected boolean isOnSameScreenAsChildren() {
        return false;
    }

    public PreferenceScreen(Context context, AttributeSet attrs) {
        // The style comes from the app theme's preferenceScreenStyle if it resolves, otherwise
        // from the platform attribute, with no default style resource (0).
        super(context, attrs, TypedArrayUtils.getAttr(context, R.attr.preferenceScreenStyle,
                android.R.attr.preferenceScreenStyle), 0);
        this.n0 = true;
    }

    // Opens the screen or action that belongs to this preference's key in the hosting settings activity.
    @Override
    protected void onClick() {
        // Screens that carry their own intent or fragment, or have no children, skip this routing
        // entirely and the click does nothing here.
        if (getIntent() == null && getFragment() == null && getPreferenceCount() != 0) {
            PreferenceManager.OnNavigateToScreenListener listener = getPreferenceManager().getOnNavigateToScreenListener();
            // Without a listener there is nothing to navigate with, so the click is ignored.
            if (listener != null) {
                // The listener is used as a Fragment to reach its activity, so only fragment
                // listeners are supported.
                Fragment fragment = (Fragment) listener;
                if (fragment.getActivity() instanceof PreferenceHost) {
                    // Once past the PreferenceHost check, the activity is used as a
                    // PreferenceActivity for its helpers and fields.
                    PreferenceActivity activity = (PreferenceActivity) fragment.getActivity();
                    String key = getKey();
                    // The session is read before matching, but only the account and custom app
                    // icon branches use its user id.
                    AccountState session = activity.preferenceHelper.currentSession();
                    String candidateKey = activity.getString(R.string.preferences_application_key);
                    BaseSettingsFragment preferenceFragment;
                    // Keys are compared by calling equals on the resource string, so a null key
                    // matches nothing and falls through to the final return.
                    if (candidateKey.equals(key)) {
                        preferenceFragment = new ApplicationPreferenceFragment();
                    } else {
                        candidateKey = activity.getString(R.string.preferences_android_notifications_key);
                        if (candidateKey.equals(key)) {
                            preferenceFragment = new PushNotificationsSettingsFragment();
                        } else {
                            candidateKey = activity.getString(R.string.preferences_pepper_notifications_key);
                            if (candidateKey.equals(key)) {
                                preferenceFragment = new PepperNotificationsFragment();
                            } else {
                                candidateKey = activity.getString(R.string.preferences_cache_key);
                                if (candidateKey.equals(key)) {
                                    preferenceFragment = new CacheSettingsFragment();
                                } else {
                                    candidateKey = activity.getString(R.string.preferences_privacy_key);
                                    if (candidateKey.equals(key)) {
                                        // The privacy choices are read again, not awaited, so the
                                        // privacy settings open straight away. This branch returns
                                        // after pushing them.
                                        UserZalleTorViewModel privacyViewModel = activity.viewModel;
                                        privacyViewModel.initialize(activity.getApplicationContext());
                                        activity.showFragment(new UserZalleTorOptionsFragment(), key);
                                        activity.observeBackStackEmpty();
                                        return;
                                    }

                                    // A signed-in user (non-null id) goes to profile editing with
                                    // the id passed as a long extra; otherwise MssuActivity is
                                    // started with the activity's OcularContext.
                                    candidateKey = activity.getString(R.string.preferences_account_key);
                                    if (candidateKey.equals(key)) {
                                        Long userId = session.getUserId();
                                        if (userId != null) {
                                            long userIdValue = userId;
                                            Intent intent = new Intent(activity, com.pelnono.apps.android.app.activity.AdvancedUserProfileEditionActivity.class);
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
                                        HashMap<String, String> properties = new HashMap<>();
                                        // An id of -1 is treated like no user and leaves the map
                                        // empty; for example id 42 yields user_id=42.
                                        if (userId != null && userId.longValue() != -1L) {
                                            properties.put("user_id", userId.toString());
                                        }

                                        AnalyticsTracker tracker = activity.analyticsTracker;
                                        // The click is tracked before the icon activity starts.
                                        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventName.OPEN_CUSTOM_APP_ICON_CLICK, "settings", properties);
                                        tracker.track(event);
                                        activity.startActivity(new Intent(activity, CustomAppIconActivity.class));
                                    }

                                    // Reached by the custom app icon branch and by any key that
                                    // matched none of the entries, which therefore shows nothing.
                                    return;
                                }
                            }
                        }
                    }

                    // Only the four fragment branches reach this point, so preferenceFragment is
                    // always assigned here; the key is passed along with the fragment.
                    activity.showFragment(preferenceFragment, key);
                }
            }
        }

    }
}
