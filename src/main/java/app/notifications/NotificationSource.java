package app.notifications;

import app.pipeline.ConfigTask;
import app.startup.ReminderNotificationHandler;

/**
 * The last step of reading the activity feed: tag names the notifications that the feed covers
 * (the feed's screen takes them down when it opens). Nothing is left to do once the feed is read.
 */
public final class NotificationSource extends ConfigTask {

    public final ReminderNotificationHandler handler;
    public final String tag;

    public NotificationSource(ReminderNotificationHandler handler, String tag) {
        super(null);
        this.handler = handler;
        this.tag = tag;
    }

    @Override
    public int run() {
        return 1;
    }
}
