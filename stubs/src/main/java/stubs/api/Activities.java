/*
 * Stand-in for the app's REST API server: the members' activity feed (the notifications tab) with
 * its read state, part of the in-memory store behind ApiServer, seeded from the "user_activities"
 * section of seed.json.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * What happened around a member (a comment on their thread, a thread of an alert, ...), newest
 * first, each unread until the member reads it or all of them. Locked by its store.
 */
public final class Activities {

    public static final class Activity {
        public long id;
        public long userId;
        public long typeId;
        public String displayType;
        public String line1;
        public String line2;
        public String line3;
        public Long threadId;
        public long createdMillis;
        public boolean read;
    }

    private final Store store;
    final List<Activity> activities = new ArrayList<>();

    Activities(Store store) {
        this.store = store;
    }

    /** Reads the seed's activities: id, user_id, type_id, display_type, line1-3, thread_id, age_hours, read. */
    void load(List<Map<String, Object>> seed, long now) {
        for (Map<String, Object> m : seed) {
            Activity a = new Activity();
            a.id = ((Number) m.get("id")).longValue();
            a.userId = ((Number) m.get("user_id")).longValue();
            a.typeId = ((Number) m.get("type_id")).longValue();
            a.displayType = (String) m.get("display_type");
            a.line1 = (String) m.get("line1");
            a.line2 = (String) m.get("line2");
            a.line3 = (String) m.get("line3");
            a.threadId = m.get("thread_id") == null ? null : ((Number) m.get("thread_id")).longValue();
            a.createdMillis = now - (long) (((Number) m.get("age_hours")).doubleValue() * TimeUnit.HOURS.toMillis(1));
            a.read = Boolean.TRUE.equals(m.get("read"));
            activities.add(a);
        }
    }

    /** The member's activities created before beforeSeconds (all when null), newest first. */
    public List<Activity> list(long userId, Long beforeSeconds) {
        synchronized (store) {
            List<Activity> list = new ArrayList<>();
            for (Activity a : activities) {
                if (a.userId == userId && (beforeSeconds == null || TimeUnit.MILLISECONDS.toSeconds(a.createdMillis) < beforeSeconds)) {
                    list.add(a);
                }
            }
            list.sort(Comparator.comparingLong((Activity a) -> a.createdMillis).thenComparingLong(a -> a.id).reversed());
            return list;
        }
    }

    public int unreadCount(long userId) {
        synchronized (store) {
            int count = 0;
            for (Activity a : list(userId, null)) {
                count += a.read ? 0 : 1;
            }
            return count;
        }
    }

    /** Marks one of the member's activities read; another's is not found. */
    public Activity markRead(long id, long userId) {
        synchronized (store) {
            for (Activity a : activities) {
                if (a.id == id && a.userId == userId) {
                    a.read = true;
                    return a;
                }
            }
            throw Store.ApiException.notFound("Activity");
        }
    }

    public void markAllRead(long userId) {
        synchronized (store) {
            for (Activity a : list(userId, null)) {
                a.read = true;
            }
        }
    }
}
