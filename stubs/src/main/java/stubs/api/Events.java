/*
 * Stand-in for the app's REST API server: an event's page, part of the in-memory store
 * behind ApiServer, seeded from the "events" section of seed.json.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The events (sales weeks and the like) that gather threads: each with its texts and addresses as
 * seeded, its start (starts_in_hours from the server's start) and its threads. Locked by its store.
 */
public final class Events {

    private final Store store;
    private final Map<Long, Map<String, Object>> events = new LinkedHashMap<>();
    private final Map<Long, Long> startMillis = new LinkedHashMap<>();
    private final Map<Long, List<Long>> threadIds = new LinkedHashMap<>();

    Events(Store store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    void load(Map<String, Object> seed, long now) {
        Object list = seed.get("events");
        if (list == null) {
            return;
        }
        for (Map<String, Object> m : (List<Map<String, Object>>) list) {
            long id = ((Number) m.get("id")).longValue();
            Map<String, Object> event = new LinkedHashMap<>(m);
            event.remove("starts_in_hours");
            event.remove("thread_ids");
            events.put(id, event);
            startMillis.put(id, now + TimeUnit.HOURS.toMillis(((Number) m.get("starts_in_hours")).longValue()));
            List<Long> ids = new ArrayList<>();
            for (Object threadId : (List<Object>) m.get("thread_ids")) {
                ids.add(((Number) threadId).longValue());
            }
            threadIds.put(id, ids);
        }
    }

    /** The event: its seeded fields, start_date (seconds), and its active threads and their merchants. */
    public Map<String, Object> event(long id) {
        synchronized (store) {
            Map<String, Object> seeded = events.get(id);
            if (seeded == null) {
                throw Store.ApiException.notFound("Event");
            }
            Map<String, Object> event = new LinkedHashMap<>(seeded);
            event.put("start_date", TimeUnit.MILLISECONDS.toSeconds(startMillis.get(id)));
            int active = 0;
            Set<Long> merchants = new HashSet<>();
            for (long threadId : threadIds.get(id)) {
                Store.Thread t = store.threads.get(threadId);
                if (t != null && !store.isExpired(t)) {
                    active++;
                    if (t.merchantId != null) {
                        merchants.add(t.merchantId);
                    }
                }
            }
            event.put("active_thread_count", active);
            event.put("merchant_count", merchants.size());
            return event;
        }
    }

    /** Whether the thread is one of the event's; an unknown event has none. */
    public boolean has(long eventId, long threadId) {
        synchronized (store) {
            return threadIds.getOrDefault(eventId, List.of()).contains(threadId);
        }
    }
}
