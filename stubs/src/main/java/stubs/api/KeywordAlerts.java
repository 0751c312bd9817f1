/*
 * Stand-in for the app's REST API server: the members' keyword alerts (a keyword, the temperature
 * from which its threads are told, instant e-mail), part of the in-memory store behind ApiServer,
 * seeded from the "keyword_alerts" section of seed.json.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Each member's keyword alerts, one a keyword, known by the keyword's hash. Locked by its store. */
public final class KeywordAlerts {

    public static final class Alert {
        public long id;
        public long userId;
        public String hash;
        public String keyword;
        public int temperature;
        public boolean instantEmail;
    }

    private final Store store;
    final List<Alert> alerts = new ArrayList<>();
    private long nextId = 1;

    KeywordAlerts(Store store) {
        this.store = store;
    }

    /** Reads the seed's alerts: user_id, keyword, temperature, instant_email. */
    void load(List<Map<String, Object>> seed) {
        for (Map<String, Object> m : seed) {
            Object temperature = m.get("temperature");
            create(((Number) m.get("user_id")).longValue(), (String) m.get("keyword"),
                    temperature == null ? 0 : ((Number) temperature).intValue(), Boolean.TRUE.equals(m.get("instant_email")));
        }
    }

    /** The member's alerts by keyword. */
    public List<Alert> list(long userId) {
        synchronized (store) {
            List<Alert> list = new ArrayList<>();
            for (Alert a : alerts) {
                if (a.userId == userId) {
                    list.add(a);
                }
            }
            list.sort(Comparator.comparing((Alert a) -> a.keyword, String.CASE_INSENSITIVE_ORDER));
            return list;
        }
    }

    /** A new alert; a blank keyword, a negative temperature or a keyword that the member has are refused. */
    public Alert create(long userId, String keyword, int temperature, boolean instantEmail) {
        synchronized (store) {
            String label = checked(keyword, temperature);
            String hash = hash(label);
            for (Alert a : list(userId)) {
                if (a.hash.equals(hash)) {
                    throw Store.ApiException.invalid("keyword", "You already have an alert for this keyword.");
                }
            }
            Alert a = new Alert();
            a.id = nextId++;
            a.userId = userId;
            a.hash = hash;
            a.keyword = label;
            a.temperature = temperature;
            a.instantEmail = instantEmail;
            alerts.add(a);
            return a;
        }
    }

    /** Changes one of the member's alerts: its keyword when given, temperature and instant e-mail. */
    public Alert update(long userId, String hash, String keyword, int temperature, boolean instantEmail) {
        synchronized (store) {
            Alert a = find(userId, hash);
            String label = checked(keyword == null ? a.keyword : keyword, temperature);
            a.keyword = label;
            a.hash = hash(label);
            a.temperature = temperature;
            a.instantEmail = instantEmail;
            return a;
        }
    }

    public void delete(long userId, String hash) {
        synchronized (store) {
            alerts.remove(find(userId, hash));
        }
    }

    private Alert find(long userId, String hash) {
        for (Alert a : alerts) {
            if (a.userId == userId && a.hash.equals(hash)) {
                return a;
            }
        }
        throw Store.ApiException.notFound("Keyword alert");
    }

    private static String checked(String keyword, int temperature) {
        String label = keyword == null ? "" : keyword.trim();
        if (label.isEmpty()) {
            throw Store.ApiException.invalid("keyword", "Enter a keyword.");
        }
        if (temperature < 0) {
            throw Store.ApiException.invalid("temperature", "The temperature cannot be negative.");
        }
        return label;
    }

    /** The keyword's hash: SHA-1 of its lower case, in hex. */
    static String hash(String keyword) {
        return Store.sha1(keyword.toLowerCase(Locale.ROOT));
    }
}
