/*
 * Stand-in for the app's REST API server: the mascot card's prizes, part of the in-memory store
 * behind ApiServer, seeded from the "prizes" section of seed.json.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The prizes that members catch through the mascot card, each known by its id and, for a
 * campaign's, by the campaign's id: its card (texts, colours, images) as the server gives it, and
 * who caught it. Locked by its store.
 */
public final class Prizes {

    private final Store store;
    final List<Map<String, Object>> prizes = new ArrayList<>();
    private final Map<Long, List<Long>> catchers = new LinkedHashMap<>();

    Prizes(Store store) {
        this.store = store;
    }

    void load(List<Map<String, Object>> seed) {
        prizes.addAll(seed);
    }

    /** The member catches the prize of that id, or else the campaign's: its card; once a member. */
    public Map<String, Object> catchPrize(long userId, Long prizeId, String campaignId) {
        synchronized (store) {
            for (Map<String, Object> prize : prizes) {
                long id = ((Number) prize.get("id")).longValue();
                if (prizeId != null ? prizeId == id : campaignId != null && campaignId.equals(prize.get("campaign_id"))) {
                    List<Long> caught = catchers.computeIfAbsent(id, k -> new ArrayList<>());
                    if (!caught.contains(userId)) {
                        caught.add(userId);
                    }
                    Map<String, Object> card = new LinkedHashMap<>(prize);
                    card.remove("campaign_id");
                    return card;
                }
            }
            throw Store.ApiException.notFound("Prize");
        }
    }

    /** The members who caught the prize, in the order they did. */
    public List<Long> caughtBy(long prizeId) {
        synchronized (store) {
            return new ArrayList<>(catchers.getOrDefault(prizeId, List.of()));
        }
    }
}
