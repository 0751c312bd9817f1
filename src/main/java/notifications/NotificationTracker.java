package notifications;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reports the opens of the app's notifications: the time at which each notification, or stack of
 * notifications, was last opened, by its id.
 */
public final class NotificationTracker {

    private final SharedPreferences opens;

    public NotificationTracker(Context context) {
        this.opens = context.getSharedPreferences("notification_opens", Context.MODE_PRIVATE);
    }

    public void track(long time, String notificationId) {
        opens.edit().putLong(notificationId, time).apply();
    }
}
