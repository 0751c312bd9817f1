/*
 * When the channel choice of one activity type changes, this builds a push flag for every activity
 * type in the fragment's groups and sends the whole map to the server on a new thread. The changed
 * type's flag comes from the new value, a set of channel names. Every other type's flag comes from
 * its settings row. Returning true keeps the new value at once, before the server answers, and a
 * failure is only reported.
 */
package app.listeners;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.apps.android.widget.NotificationChannelPreference;
import com.pelnono.presentation.useractivity.UserActivityChannelConfiguration;
import com.pelnono.presentation.useractivity.UserActivityGroup;
import com.pelnono.presentation.useractivity.UserActivityGroupType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.report.ErrorMessages;
import app.repository.ActivityTypeRepository;
import app.settings2.PepperNotificationsFragment;

/**
 * The channels chosen for one kind of activity (kind 7: the notification settings' rows): the
 * device's push choices of every kind, with this kind's new one, go to the server's push policy.
 */
public final class ChannelPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final PepperNotificationsFragment fragment;
    public final UserActivityChannelConfiguration[] channels;
    public final UserActivityGroupType activityType;
    public final int kind;

    public ChannelPreferenceChangeListener(PepperNotificationsFragment fragment, UserActivityChannelConfiguration[] channels,
                                           UserActivityGroupType activityType, int kind) {
        this.fragment = fragment;
        this.channels = channels;
        this.activityType = activityType;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A LinkedHashMap keeps the groups' type order, and a key seen twice keeps the last flag
        // put.
        Map<String, Boolean> flags = new LinkedHashMap<>();
        PreferenceScreen screen = fragment.getPreferenceScreen();
        for (UserActivityGroup group : fragment.activityGroups) {
            for (UserActivityGroupType type : group.types) {
                NotificationChannelPreference row = screen.findPreference("pepper_notifications_" + type.id);
                // For example, unchecking push on this row gives a set without mobile_push, so its
                // flag is false; a type with no row counts as not pushed.
                boolean pushed = type.id == activityType.id
                        ? ((Set<String>) newValue).contains("mobile_push")
                        : row != null && row.pushEnabled;
                flags.put(type.key, pushed);
            }
        }
        ActivityTypeRepository repository = new ActivityTypeRepository(preference.getContext().getApplicationContext(),
                PepperApplication.component);
        // The server call runs on its own thread, so the change handler returns without waiting
        // for it.
        new Thread(() -> {
            try {
                repository.putPushPolicy(flags);
            } catch (Exception e) {
                ErrorMessages.report(e);
            }
        }, "PushPolicy").start();
        return true;
    }
}
