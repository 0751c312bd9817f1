/*
 * Stand-in for the app's REST API server: the lists to browse, part of the in-memory
 * store behind ApiServer: a thread's images and the app's news, seeded from the "thread_images" and
 * "whats_new" sections of seed.json.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What members browse beside the threads' lists. Locked by its store. */
public final class Browsing {

    private final Store store;
    private final Map<Long, List<String>> threadImages = new LinkedHashMap<>();
    private final List<Map<String, Object>> whatsNew = new ArrayList<>();

    Browsing(Store store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    void load(Map<String, Object> seed) {
        Object images = seed.get("thread_images");
        if (images != null) {
            for (Map<String, Object> m : (List<Map<String, Object>>) images) {
                threadImages.put(((Number) m.get("thread_id")).longValue(), (List<String>) m.get("urls"));
            }
        }
        Object news = seed.get("whats_new");
        if (news != null) {
            for (Map<String, Object> m : (List<Map<String, Object>>) news) {
                whatsNew.add(Map.of("card_type", ((Number) m.get("card_type")).longValue()));
            }
        }
    }

    /** The thread's images: its own first, then the others that its poster added. */
    public List<String> threadImages(Store.Thread thread) {
        synchronized (store) {
            List<String> images = new ArrayList<>();
            if (thread.imageUrl != null) {
                images.add(thread.imageUrl);
            }
            images.addAll(threadImages.getOrDefault(thread.id, List.of()));
            return images;
        }
    }

    /** The app's news, each a card of the "What's new" list by its type. */
    public List<Map<String, Object>> whatsNew() {
        synchronized (store) {
            return new ArrayList<>(whatsNew);
        }
    }
}
