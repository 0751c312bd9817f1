/*
 * Stand-in for the app's REST API server (https://api.shop-portal.example/rest_api/v2/), which
 * cannot be had here: the in-memory store behind ApiServer. It is loaded from the seed file
 * (stubs/seed.json) and changed by the requests, for as long as the server runs.
 */
package stubs.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Users, merchants, groups, threads, comments and the configuration sections, with the operations
 * the endpoints run on them. Every public method locks the store, so requests see whole changes.
 */
public final class Store {
    /** Thread kinds in the order of their type ids 1 to 5 (deal, voucher, discussion, feedback, voucher ticket). */
    public static final List<String> THREAD_TYPES = List.of("deal", "voucher", "discussion", "feedback", "voucher_ticket");

    /** Sent as the mascot card token when no mascot card is configured. */
    public static final String NO_MASCOTCARD = "NO_MASCOTCARD";

    static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    // Error codes of the API (the app's Syncable.ErrorCode values).
    static final int CODE_VALIDATION = 40001;
    static final int CODE_AUTH_REQUIRED = 4010;
    static final int CODE_NOT_FOUND = 3;

    public static final class User {
        public long id;
        public String username;
        public String title;
        public String description;
        public String email;
        public String accessToken;
        public String avatarUrl;
        public String countryCode;
        public String regionName;
        public long joinedMillis;
        public int flags;
        public double voteWeight = 1;
        public int activationEmailsSent;
        public final Set<Long> followers = new HashSet<>();
    }

    public static final class Merchant {
        public long id;
        public String name;
        public String description;
        public String externalUrl;
        public String iconUrl;
    }

    public static final class Group {
        public long id;
        public String title;
        public String iconUrl;
        public boolean isDefault;
        /** The ids of the users who follow the group. */
        public final Set<Long> followers = new HashSet<>();
    }

    public static final class Thread {
        public long id;
        public String type;
        public String title;
        public String description;
        public long userId;
        public Long merchantId;
        public Long groupId;
        public Double price;
        public Double nextBestPrice;
        public Double shippingPrice;
        public String code;
        public String productUrl;
        public String imageUrl;
        public boolean nsfw;
        public boolean local;
        public boolean bumped;
        /** Kept on top by the moderators; a member may hide it from a list. */
        public boolean pinned;
        public boolean freeShippingVoucher;
        /** A deal's dispatching country and its locations (ids, comma-separated), as posted. */
        public String countryCode;
        public String locationIds;
        public double baseTemperature;
        public long submittedMillis;
        public Long expiresMillis;
        public int visits;
        public int shares;
        /** Each voter's vote, +1 or -1, by user id. */
        public final Map<Long, Integer> votes = new HashMap<>();
        public final Set<Long> savedBy = new HashSet<>();
        public final Set<Long> hiddenBy = new HashSet<>();
        public final Map<Long, Long> voteTimes = new HashMap<>();

        public int typeId() {
            return THREAD_TYPES.indexOf(type) + 1;
        }
    }

    public static final class Comment {
        public long id;
        public long threadId;
        public long userId;
        public Long replyToId;
        public String content;
        public long createdMillis;
        public boolean deleted;
        public final Set<Long> likedBy = new HashSet<>();
    }

    /**
     * A banner between the threads of the first page of the lists whose order is in lists (hot,
     * new, discussed), at position among the threads. type: regular, icon_and_title,
     * icon_title_and_description or price_comparison; the last has a partner and products.
     */
    public static final class ListBanner {
        public long id;
        public String type;
        public int position;
        public String title;
        public String description;
        public String url;
        public boolean hideable;
        public List<String> lists;
        /** name, logo_url, description. */
        public Map<String, Object> partner;
        /** Each with id, title, price, url. */
        public List<Map<String, Object>> products;
        public final Set<Long> hiddenBy = new HashSet<>();
    }

    /** A paid placement of a thread on the first page of the lists whose order is in lists. */
    public static final class SponsoredItem {
        public String id;
        public int position;
        public long threadId;
        public List<String> lists;
    }

    /** One page of a list, and how many items the whole list has. */
    public static final class Page<T> {
        public final List<T> items;
        public final int page;
        public final int limit;
        public final int total;

        Page(List<T> all, int page, int limit) {
            int from = Math.min((page - 1) * limit, all.size());
            this.items = new ArrayList<>(all.subList(from, Math.min(from + limit, all.size())));
            this.page = page;
            this.limit = limit;
            this.total = all.size();
        }

        public boolean hasMore() {
            return (long) page * limit < total;
        }
    }

    /** What a thread list asks for; null fields do not restrict it. */
    public static final class ThreadQuery {
        public Set<String> types;
        public String order = "hot";
        public int timeFrame;
        public Long groupId;
        public Long merchantId;
        /** An event's threads. */
        public Long eventId;
        public Long userId;
        public String query;
        public boolean hideExpired;
        public boolean hideLocal;
        public boolean includeHidden;
        public int page = 1;
        public int limit = 20;
    }

    /** A failed request: HTTP status, API error code, message and, for validation, the fields. */
    public static final class ApiException extends RuntimeException {
        public final int status;
        public final int code;
        public final Map<String, String> fieldErrors;

        public ApiException(int status, int code, String message) {
            this(status, code, message, null);
        }

        public ApiException(int status, int code, String message, Map<String, String> fieldErrors) {
            super(message);
            this.status = status;
            this.code = code;
            this.fieldErrors = fieldErrors;
        }

        static ApiException invalid(String field, String message) {
            Map<String, String> errors = new LinkedHashMap<>();
            errors.put(field, message);
            return new ApiException(400, CODE_VALIDATION, message, errors);
        }

        static ApiException notFound(String what) {
            return new ApiException(404, CODE_NOT_FOUND, what + " not found.");
        }
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Merchant> merchants = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<Long, Thread> threads = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> pushPolicies = new LinkedHashMap<>();
    public final Map<Long, Long> editLocks = new HashMap<>();
    final Map<Long, ListBanner> listBanners = new LinkedHashMap<>();
    final List<SponsoredItem> sponsoredItems = new ArrayList<>();
    String currencySymbol = "€";
    boolean currencySymbolFirst;
    /** The configuration sections by name: smileys, badges, locations, countries, mascotcard. */
    final Map<String, Object> configuration = new LinkedHashMap<>();
    private long nextCommentId = 1;
    /** The members' private conversations (inbox and messages). */
    public final Conversations conversations = new Conversations(this);
    /** The members' activity feeds. */
    public final Activities activities = new Activities(this);
    /** The members' keyword alerts. */
    public final KeywordAlerts keywordAlerts = new KeywordAlerts(this);
    /** The mascot card's prizes. */
    public final Prizes prizes = new Prizes(this);
    /** What members browse beside the threads' lists: a thread's images. */
    public final Browsing browsing = new Browsing(this);
    /** The events and their threads. */
    public final Events events = new Events(this);
    private long nextThreadId = 1;

    // ---------------------------------------------------------------- seed

    /** Reads the seed from the class path (stubs/api/seed.json). */
    public static Store fromSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the class path");
            }
            return fromSeed(in);
        }
    }

    /**
     * Reads a seed. Times in it are relative to now (age_hours, expires_in_hours,
     * joined_days_ago), so time frames keep their meaning whenever the server starts.
     */
    @SuppressWarnings("unchecked")
    public static Store fromSeed(InputStream in) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) JSON.fromJson(
                new String(in.readAllBytes(), StandardCharsets.UTF_8));
        Store store = new Store();
        long now = System.currentTimeMillis();
        Map<String, Object> currency = (Map<String, Object>) seed.get("currency");
        if (currency != null) {
            store.currencySymbol = str(currency, "symbol");
            store.currencySymbolFirst = bool(currency, "symbol_first");
        }
        for (Map<String, Object> m : list(seed, "users")) {
            User u = new User();
            u.id = lng(m, "id");
            u.username = str(m, "username");
            u.title = str(m, "title");
            u.description = str(m, "description");
            u.email = str(m, "email");
            u.accessToken = str(m, "access_token");
            u.avatarUrl = str(m, "avatar_url");
            u.countryCode = str(m, "country_code");
            u.regionName = str(m, "region_name");
            u.joinedMillis = now - TimeUnit.DAYS.toMillis((long) dbl(m, "joined_days_ago", 0));
            u.flags = (int) dbl(m, "flags", 0);
            u.voteWeight = dbl(m, "vote_weight", 1);
            store.users.put(u.id, u);
        }
        store.accountSettings = list(seed, "account_settings");
        for (Map<String, Object> m : list(seed, "merchants")) {
            Merchant x = new Merchant();
            x.id = lng(m, "id");
            x.name = str(m, "name");
            x.description = str(m, "description");
            x.externalUrl = str(m, "external_url");
            x.iconUrl = str(m, "icon_url");
            store.merchants.put(x.id, x);
        }
        for (Map<String, Object> m : list(seed, "groups")) {
            Group g = new Group();
            g.id = lng(m, "id");
            g.title = str(m, "title");
            g.iconUrl = str(m, "icon_url");
            g.isDefault = bool(m, "default");
            store.groups.put(g.id, g);
        }
        for (Map<String, Object> m : list(seed, "threads")) {
            Thread t = new Thread();
            t.id = lng(m, "id");
            t.type = str(m, "type");
            if (!THREAD_TYPES.contains(t.type)) {
                throw new IOException("thread " + t.id + ": unknown type " + t.type);
            }
            t.title = str(m, "title");
            t.description = str(m, "description");
            t.userId = lng(m, "user_id");
            t.merchantId = m.get("merchant_id") == null ? null : lng(m, "merchant_id");
            t.groupId = m.get("group_id") == null ? null : lng(m, "group_id");
            t.price = (Double) m.get("price");
            t.nextBestPrice = (Double) m.get("next_best_price");
            t.shippingPrice = (Double) m.get("shipping_price");
            t.code = str(m, "code");
            t.productUrl = str(m, "product_url");
            t.imageUrl = str(m, "image_url");
            t.nsfw = bool(m, "nsfw");
            t.local = bool(m, "local");
            t.bumped = bool(m, "bumped");
            t.pinned = bool(m, "pinned");
            t.freeShippingVoucher = bool(m, "free_shipping_voucher");
            t.baseTemperature = dbl(m, "temperature", 0);
            t.submittedMillis = now - (long) (dbl(m, "age_hours", 0) * TimeUnit.HOURS.toMillis(1));
            if (m.get("expires_in_hours") != null) {
                t.expiresMillis = now + (long) (dbl(m, "expires_in_hours", 0) * TimeUnit.HOURS.toMillis(1));
            }
            store.threads.put(t.id, t);
            store.nextThreadId = Math.max(store.nextThreadId, t.id + 1);
            long firstCommentId = store.nextCommentId;
            for (Map<String, Object> c : list(m, "comments")) {
                Comment comment = new Comment();
                comment.id = store.nextCommentId++;
                comment.threadId = t.id;
                comment.userId = lng(c, "user_id");
                comment.content = str(c, "content");
                comment.createdMillis = now - (long) (dbl(c, "age_hours", 0) * TimeUnit.HOURS.toMillis(1));
                if (c.get("reply_to") != null) {
                    // reply_to is the 0-based index of an earlier comment of the same thread.
                    int index = (int) dbl(c, "reply_to", 0);
                    comment.replyToId = firstCommentId + index;
                }
                store.comments.put(comment.id, comment);
            }
        }
        for (Map<String, Object> m : list(seed, "list_banners")) {
            ListBanner b = new ListBanner();
            b.id = lng(m, "id");
            b.type = str(m, "type");
            b.position = (int) lng(m, "position");
            b.title = str(m, "title");
            b.description = str(m, "description");
            b.url = str(m, "url");
            b.hideable = bool(m, "hideable");
            b.lists = (List<String>) m.get("lists");
            b.partner = (Map<String, Object>) integral(m.get("partner"));
            b.products = list(m, "products");
            store.listBanners.put(b.id, b);
        }
        for (Map<String, Object> m : list(seed, "sponsored_items")) {
            SponsoredItem item = new SponsoredItem();
            item.id = str(m, "id");
            item.position = (int) lng(m, "position");
            item.threadId = lng(m, "thread_id");
            item.lists = (List<String>) m.get("lists");
            store.sponsoredItems.add(item);
        }
        Map<String, Object> config = (Map<String, Object>) seed.get("configuration");
        if (config != null) {
            store.configuration.putAll((Map<String, Object>) integral(config));
        }
        store.loadPasswords(seed);
        List<Object> notificationGroups = (List<Object>) seed.get("notification_groups");
        if (notificationGroups != null) {
            store.notificationGroups.addAll((List<Object>) integral(notificationGroups));
        }
        store.maintenance = Boolean.TRUE.equals(seed.get("maintenance"));
        store.conversations.load(list(seed, "conversations"), now);
        store.activities.load(list(seed, "user_activities"), now);
        for (Map<String, Object> m : list(seed, "badge_rules")) {
            store.badgeRules.put(lng(m, "badge_id"), new Object[] {str(m, "counts"), lng(m, "needed")});
        }
        store.keywordAlerts.load(list(seed, "keyword_alerts"));
        store.prizes.load(list(seed, "prizes"));
        store.browsing.load(seed);
        store.events.load(seed, now);
        store.loadFollowedAndMuted(seed);
        store.loadCommentLikes(seed);
        store.loadThreadPosts(seed);
        return store;
    }

    /** The value with its whole numbers as longs (Moshi reads every JSON number as a double). */
    private static Object integral(Object value) {
        if (value instanceof Double d && d == Math.rint(d) && !d.isInfinite()) {
            return d.longValue();
        } else if (value instanceof Map<?, ?> map) {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put((String) k, integral(v)));
            return out;
        } else if (value instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            for (Object v : list) {
                out.add(integral(v));
            }
            return out;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? List.of() : (List<Map<String, Object>>) v;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v.toString();
    }

    private static long lng(Map<String, Object> m, String key) {
        return (long) dbl(m, key, 0);
    }

    private static double dbl(Map<String, Object> m, String key, double fallback) {
        Object v = m.get(key);
        return v == null ? fallback : ((Number) v).doubleValue();
    }

    private static boolean bool(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key));
    }

    // ---------------------------------------------------------------- users

    /** The user whose access token this is, or null. */
    public synchronized User userByToken(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.accessToken)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(long id) {
        User u = users.get(id);
        if (u == null) {
            throw ApiException.notFound("User");
        }
        return u;
    }

    public synchronized User userByName(String username) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(username)) {
                return u;
            }
        }
        throw ApiException.notFound("User");
    }

    public synchronized int threadCount(long userId) {
        int n = 0;
        for (Thread t : threads.values()) {
            if (t.userId == userId) {
                n++;
            }
        }
        return n;
    }

    public synchronized int commentCountOfUser(long userId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.userId == userId && !c.deleted) {
                n++;
            }
        }
        return n;
    }

    public synchronized void follow(User follower, long userId, boolean follow) {
        User u = user(userId);
        if (u.id == follower.id) {
            throw ApiException.invalid("user_id", "You cannot follow yourself.");
        }
        if (follow) {
            u.followers.add(follower.id);
        } else {
            u.followers.remove(follower.id);
        }
    }

    public synchronized void resendActivationEmail(User user) {
        user.activationEmailsSent++;
        activationKeys.put(activationKey(user), user.id);
    }

    // ---------------------------------------------------------------- account activation

    /** The keys of the e-mailed activation links (/member/activate/<key>), each the member's id. */
    final Map<String, Long> activationKeys = new LinkedHashMap<>();

    /** The members whose account is activated. */
    final Set<Long> activated = new HashSet<>();

    /** The 40-character key of the member's activation link. */
    public synchronized String activationKey(User user) {
        StringBuilder key = new StringBuilder();
        while (key.length() < 40) {
            key.append(Integer.toHexString((user.id + ":" + user.email + ":" + key.length()).hashCode() & 0xfffffff));
        }
        return key.substring(0, 40);
    }

    public synchronized boolean isActivated(User user) {
        return activated.contains(user.id);
    }

    /** Activates the account of the link's member. */
    public synchronized User activate(String key) {
        Long userId = key == null ? null : activationKeys.get(key);
        if (userId == null) {
            throw ApiException.invalid("hash_code", "This activation link is not valid.");
        }
        activated.add(userId);
        return users.get(userId);
    }

    // ---------------------------------------------------------------- sign-in and sign-up

    /**
     * One run of the sign-in or sign-up steps, known by its ticket: what the person has given so
     * far, and the member it is about once known.
     */
    public static final class AuthFlow {
        public String ticket;
        public String flowId;
        public boolean signUp;
        public String email;
        public String password;
        public User user;
        /** Started by a third-party sign-in: the new member has no password. */
        public boolean thirdParty;
    }

    /** The members' passwords, by user id (the seed's "passwords"). */
    final Map<Long, String> passwords = new HashMap<>();
    final Map<String, AuthFlow> authFlows = new HashMap<>();
    private long nextAuthFlow = 1;

    @SuppressWarnings("unchecked")
    void loadPasswords(Map<String, Object> seed) {
        Map<String, Object> m = (Map<String, Object>) seed.get("passwords");
        if (m != null) {
            m.forEach((id, password) -> passwords.put(Long.parseLong(id), (String) password));
        }
    }

    public synchronized AuthFlow startAuthFlow(boolean signUp) {
        AuthFlow f = new AuthFlow();
        long n = nextAuthFlow++;
        f.ticket = "ticket-" + n + "-" + java.util.UUID.randomUUID();
        f.flowId = "flow-" + n;
        f.signUp = signUp;
        authFlows.put(f.ticket, f);
        return f;
    }

    public synchronized AuthFlow authFlow(String ticket) {
        AuthFlow f = ticket == null ? null : authFlows.get(ticket);
        if (f == null) {
            throw ApiException.invalid("ticket", "This sign-in has expired, please start again.");
        }
        return f;
    }

    /** The member with this e-mail address or username, or null. */
    public synchronized User userByLogin(String login) {
        for (User u : users.values()) {
            if (login != null && (login.trim().equalsIgnoreCase(u.email) || login.trim().equalsIgnoreCase(u.username))) {
                return u;
            }
        }
        return null;
    }

    public synchronized boolean passwordMatches(User user, String password) {
        return password != null && password.equals(passwords.get(user.id));
    }

    /** The member's access token, made on their first sign-in when they have none yet. */
    public synchronized String signIn(User user) {
        if (user.accessToken == null) {
            user.accessToken = "token-" + java.util.UUID.randomUUID();
        }
        return user.accessToken;
    }

    /** The links to a new password that were e-mailed, by their token: the member's id. */
    final Map<String, Long> passwordResets = new LinkedHashMap<>();

    /** E-mails the member a link to a new password; its token, the last one sent. */
    public synchronized String requestPasswordReset(User user) {
        String token = "reset-" + java.util.UUID.randomUUID();
        passwordResets.put(token, user.id);
        return token;
    }

    /** The token of the last link to a new password e-mailed to the member, or null. */
    public synchronized String passwordResetToken(long userId) {
        String last = null;
        for (Map.Entry<String, Long> e : passwordResets.entrySet()) {
            if (e.getValue() == userId) {
                last = e.getKey();
            }
        }
        return last;
    }

    /** Sets the password of the link's member; a link serves once. */
    public synchronized void resetPassword(String token, String password) {
        Long userId = token == null ? null : passwordResets.get(token);
        if (userId == null) {
            throw ApiException.invalid("token", "This link has expired, please ask for a new one.");
        }
        if (password == null || password.length() < 6) {
            throw ApiException.invalid("password", "The password needs 6 characters or more.");
        }
        passwordResets.remove(token);
        passwords.put(userId, password);
    }

    /** A new member with this e-mail address, password and username; signed in. */
    public synchronized User signUp(String email, String password, String username) {
        if (userByLogin(email) != null) {
            throw ApiException.invalid("email", "This e-mail address is already used.");
        }
        if (userByLogin(username) != null) {
            throw ApiException.invalid("username", "This username is already taken.");
        }
        User u = new User();
        u.id = users.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
        u.username = username;
        u.email = email;
        u.joinedMillis = System.currentTimeMillis();
        users.put(u.id, u);
        passwords.put(u.id, password);
        signIn(u);
        return u;
    }

    // ---------------------------------------------------------------- threads

    public synchronized Thread thread(long id) {
        Thread t = threads.get(id);
        if (t == null) {
            throw ApiException.notFound("Thread");
        }
        return t;
    }

    /** The thread's temperature: its seed temperature plus each vote times its voter's weight. */
    public synchronized double temperature(long threadId) {
        Thread t = thread(threadId);
        double temperature = t.baseTemperature;
        for (Map.Entry<Long, Integer> vote : t.votes.entrySet()) {
            User voter = users.get(vote.getKey());
            temperature += vote.getValue() * (voter == null ? 1 : voter.voteWeight);
        }
        return Math.round(temperature * 100) / 100.0;
    }

    /** hot1 to hot3 from 0, 100 and 500 degrees; cold1 to cold3 below 0, -50 and -100. */
    public static String temperatureLevel(double temperature) {
        if (temperature >= 500) {
            return "hot3";
        } else if (temperature >= 100) {
            return "hot2";
        } else if (temperature >= 0) {
            return "hot1";
        } else if (temperature > -50) {
            return "cold1";
        } else if (temperature > -100) {
            return "cold2";
        }
        return "cold3";
    }

    public synchronized int commentCount(long threadId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.threadId == threadId && !c.deleted) {
                n++;
            }
        }
        return n;
    }

    /** When the thread was last commented on, or when it was posted if it has no comment. */
    public synchronized long lastActivity(Thread t) {
        long last = t.submittedMillis;
        for (Comment c : comments.values()) {
            if (c.threadId == t.id && !c.deleted) {
                last = Math.max(last, c.createdMillis);
            }
        }
        return last;
    }

    public synchronized boolean isExpired(Thread t) {
        return t.expiresMillis != null && t.expiresMillis <= System.currentTimeMillis();
    }

    /** Trending: posted within the last day and voted on by at least 3 members in the last hour. */
    public synchronized boolean isTrending(Thread t) {
        long now = System.currentTimeMillis();
        if (now - t.submittedMillis > TimeUnit.DAYS.toMillis(1)) {
            return false;
        }
        int recent = 0;
        for (long time : t.voteTimes.values()) {
            if (now - time <= TimeUnit.HOURS.toMillis(1)) {
                recent++;
            }
        }
        return recent >= 3;
    }

    /** The threads of a list, filtered, ordered and cut into the asked page. */
    public synchronized Page<Thread> threads(ThreadQuery q, User viewer) {
        long now = System.currentTimeMillis();
        long since = switch (q.timeFrame) {
            case 1 -> now - TimeUnit.DAYS.toMillis(1);
            case 2 -> now - TimeUnit.DAYS.toMillis(7);
            case 3 -> now - TimeUnit.DAYS.toMillis(30);
            default -> Long.MIN_VALUE;
        };
        List<Thread> list = new ArrayList<>();
        for (Thread t : threads.values()) {
            if (q.types != null && !q.types.contains(t.type)) continue;
            if (t.submittedMillis < since) continue;
            if (q.groupId != null && !q.groupId.equals(t.groupId)) continue;
            if (q.merchantId != null && !q.merchantId.equals(t.merchantId)) continue;
            if (q.eventId != null && !events.has(q.eventId, t.id)) continue;
            if (q.userId != null && q.userId != t.userId) continue;
            if (q.hideExpired && isExpired(t)) continue;
            if (q.hideLocal && t.local) continue;
            if (!q.includeHidden && viewer != null && t.hiddenBy.contains(viewer.id)) continue;
            // A muted member's threads are left out of the caller's lists, not of the member's own page.
            if (q.userId == null && viewer != null && mutes(viewer.id, t.userId)) continue;
            if (q.query != null && !matches(t, q.query)) continue;
            if (q.order.equals("discussed") && commentCount(t.id) == 0) continue;
            list.add(t);
        }
        list.sort(order(q.order));
        return new Page<>(list, q.page, q.limit);
    }

    private boolean matches(Thread t, String query) {
        String needle = query.toLowerCase(Locale.ROOT);
        Merchant m = t.merchantId == null ? null : merchants.get(t.merchantId);
        return t.title.toLowerCase(Locale.ROOT).contains(needle)
                || (t.description != null && t.description.toLowerCase(Locale.ROOT).contains(needle))
                || (m != null && m.name.toLowerCase(Locale.ROOT).contains(needle));
    }

    private Comparator<Thread> order(String order) {
        Comparator<Thread> newest = Comparator.comparingLong((Thread t) -> t.submittedMillis).reversed();
        return switch (order) {
            case "new" -> newest;
            case "discussed" -> Comparator.comparingLong(this::lastActivity).reversed().thenComparing(newest);
            // hot
            default -> Comparator.comparingDouble((Thread t) -> temperature(t.id)).reversed().thenComparing(newest);
        };
    }

    /**
     * Sets the user's vote on a thread: +1 (up, hotter) or -1 (down, colder). A repeated vote
     * changes nothing; the other direction replaces the first vote.
     */
    public synchronized Thread vote(long threadId, User user, int direction) {
        Thread t = thread(threadId);
        if (direction != 1 && direction != -1) {
            throw ApiException.invalid("direction", "The vote must be up or down.");
        }
        if (isExpired(t)) {
            throw new ApiException(400, CODE_VALIDATION, "An expired thread cannot be voted on.");
        }
        Integer previous = t.votes.put(user.id, direction);
        if (previous == null || previous != direction) {
            t.voteTimes.put(user.id, System.currentTimeMillis());
        }
        return t;
    }

    /** Takes the user's vote back, if any. */
    public synchronized Thread unvote(long threadId, User user) {
        Thread t = thread(threadId);
        t.votes.remove(user.id);
        t.voteTimes.remove(user.id);
        return t;
    }

    public synchronized int previousVote(Thread t, User viewer) {
        return viewer == null ? 0 : t.votes.getOrDefault(viewer.id, 0);
    }

    public synchronized Thread save(long threadId, User user, boolean save) {
        Thread t = thread(threadId);
        if (save) {
            t.savedBy.add(user.id);
        } else {
            t.savedBy.remove(user.id);
        }
        return t;
    }

    public synchronized Thread hide(long threadId, User user, boolean hide) {
        Thread t = thread(threadId);
        if (hide) {
            t.hiddenBy.add(user.id);
        } else {
            t.hiddenBy.remove(user.id);
        }
        return t;
    }

    /** The banners of the first page of a list in this order, less those the viewer hid. */
    public synchronized List<ListBanner> listBanners(String order, User viewer) {
        List<ListBanner> list = new ArrayList<>();
        for (ListBanner b : listBanners.values()) {
            if (b.lists.contains(order) && (viewer == null || !b.hiddenBy.contains(viewer.id))) {
                list.add(b);
            }
        }
        return list;
    }

    /** The user no longer gets the banner; only a hideable banner can be hidden. */
    public synchronized void hideListBanner(long bannerId, User user) {
        ListBanner b = listBanners.get(bannerId);
        if (b == null) {
            throw ApiException.notFound("List banner");
        }
        if (!b.hideable) {
            throw new ApiException(400, CODE_VALIDATION, "This banner cannot be hidden.");
        }
        b.hiddenBy.add(user.id);
    }

    // Groups: following

    /** The user follows the group, or no longer does; the group as it is now. */
    public synchronized Group followGroup(long groupId, User user, boolean follow) {
        Group g = groups.get(groupId);
        if (g == null) {
            throw ApiException.notFound("Group");
        }
        if (follow) {
            g.followers.add(user.id);
        } else {
            g.followers.remove(user.id);
        }
        return g;
    }

    /** Whether the user follows the group, for assertions. */
    public synchronized boolean followsGroup(long groupId, long userId) {
        return groups.get(groupId).followers.contains(userId);
    }

    /** Whether the user hid the banner, for assertions. */
    public synchronized boolean isListBannerHidden(long bannerId, long userId) {
        return listBanners.get(bannerId).hiddenBy.contains(userId);
    }

    /** The sponsored placements of the first page of a list in this order, less threads the viewer hid. */
    public synchronized List<SponsoredItem> sponsoredItems(String order, User viewer) {
        List<SponsoredItem> list = new ArrayList<>();
        for (SponsoredItem item : sponsoredItems) {
            if (item.lists.contains(order) && (viewer == null || !thread(item.threadId).hiddenBy.contains(viewer.id))) {
                list.add(item);
            }
        }
        return list;
    }

    /** The threads the user saved, most recent thread first. */
    public synchronized Page<Thread> savedThreads(User user, int page, int limit) {
        return marked(user, true, page, limit);
    }

    /** The threads the user hid, most recent thread first. */
    public synchronized Page<Thread> hiddenThreads(User user, int page, int limit) {
        return marked(user, false, page, limit);
    }

    private Page<Thread> marked(User user, boolean saved, int page, int limit) {
        List<Thread> list = new ArrayList<>();
        for (Thread t : threads.values()) {
            if ((saved ? t.savedBy : t.hiddenBy).contains(user.id)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingLong((Thread t) -> t.submittedMillis).reversed());
        return new Page<>(list, page, limit);
    }

    /** Ids of the threads the user saved, for assertions. */
    public synchronized List<Long> savedThreadIds(long userId) {
        List<Long> ids = new ArrayList<>();
        for (Thread t : savedThreads(user(userId), 1, Integer.MAX_VALUE / 2).items) {
            ids.add(t.id);
        }
        return ids;
    }

    /** Posts a new thread; fields is what the request carried. */
    public synchronized Thread postThread(User user, Map<String, String> fields) {
        Map<String, String> errors = new LinkedHashMap<>();
        String type = fields.get("type");
        if (type == null && fields.get("type_id") != null) {
            int id = parseInt(fields.get("type_id"), 0);
            type = id >= 1 && id <= THREAD_TYPES.size() ? THREAD_TYPES.get(id - 1) : null;
        }
        if (type == null || !THREAD_TYPES.contains(type)) {
            errors.put("type_id", "Choose the kind of thread.");
        }
        String title = fields.get("title");
        if (title == null || title.isBlank()) {
            errors.put("title", "The title is required.");
        } else if (title.length() > 140) {
            errors.put("title", "The title must be at most 140 characters.");
        }
        Double price = parsePrice(fields.get("price"), "price", errors);
        Double nextBest = parsePrice(fields.get("next_best_price"), "next_best_price", errors);
        Double shipping = parsePrice(fields.get("shipping_costs"), "shipping_costs", errors);
        if (price != null && nextBest != null && nextBest <= price) {
            errors.put("next_best_price", "The next best price must be higher than the price.");
        }
        Long merchantId = null;
        if (fields.get("merchant_id") != null) {
            merchantId = (long) parseInt(fields.get("merchant_id"), -1);
            if (!merchants.containsKey(merchantId)) {
                errors.put("merchant_id", "Unknown merchant.");
            }
        }
        Long groupId = null;
        if (fields.get("group_id") != null) {
            groupId = (long) parseInt(fields.get("group_id"), -1);
            if (!groups.containsKey(groupId)) {
                errors.put("group_id", "Unknown group.");
            }
        }
        Long[] dates = dealDates(fields, errors);
        if (!errors.isEmpty()) {
            throw new ApiException(400, CODE_VALIDATION, errors.values().iterator().next(), errors);
        }
        Thread t = new Thread();
        t.id = nextThreadId++;
        t.type = type;
        t.title = title.trim();
        t.description = fields.get("description");
        t.userId = user.id;
        t.merchantId = merchantId;
        t.groupId = groupId;
        t.price = price;
        t.nextBestPrice = nextBest;
        t.shippingPrice = shipping;
        t.code = fields.get("code");
        t.productUrl = fields.get("uri");
        t.submittedMillis = System.currentTimeMillis();
        dealFields(t, fields, dates);
        threads.put(t.id, t);
        return t;
    }

    // Posting a deal: a deal's link check, link, dates, shipping and place

    /** What the deal form shows under a link: ok, a warning (posted already) or an error (no link). */
    public synchronized Map<String, Object> checkUrl(String url) {
        if (!isLink(url)) {
            return Map.of("display_type", "error", "text", "This is not a link to a shop's page.", "can_be_submitted", false);
        }
        for (Thread t : threads.values()) {
            if (url.equals(t.productUrl)) {
                return Map.of("display_type", "warning", "text", "This deal may have been posted already: " + t.title, "can_be_submitted", true);
            }
        }
        return Map.of("display_type", "ok", "text", "The link works.", "can_be_submitted", true);
    }

    private static boolean isLink(String url) {
        if (url == null) {
            return false;
        }
        try {
            java.net.URI uri = new java.net.URI(url);
            return uri.getHost() != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
        } catch (java.net.URISyntaxException e) {
            return false;
        }
    }

    /** A thread's start and expiration dates (seconds) in milliseconds; errors for a bad link or order. */
    private static Long[] dealDates(Map<String, String> fields, Map<String, String> errors) {
        if (fields.get("uri") != null && !fields.get("uri").isEmpty() && !isLink(fields.get("uri"))) {
            errors.put("uri", "The link is not valid.");
        }
        Long start = fields.get("start_date") == null ? null : TimeUnit.SECONDS.toMillis(Long.parseLong(fields.get("start_date")));
        Long end = fields.get("expiration_date") == null ? null : TimeUnit.SECONDS.toMillis(Long.parseLong(fields.get("expiration_date")));
        if (start != null && end != null && end < start) {
            errors.put("expiration_date", "The deal ends before it starts.");
        }
        return new Long[] {start, end};
    }

    private static void dealFields(Thread t, Map<String, String> fields, Long[] dates) {
        t.local = Boolean.parseBoolean(fields.get("local"));
        t.expiresMillis = dates[1];
        if (Boolean.parseBoolean(fields.get("is_shipping_free"))) {
            t.shippingPrice = 0.0;
        }
        t.countryCode = fields.get("country_code");
        t.locationIds = fields.get("location_ids");
    }

    private static Double parsePrice(String value, String field, Map<String, String> errors) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            double d = Double.parseDouble(value.replace(',', '.'));
            if (d < 0) {
                errors.put(field, "The price cannot be negative.");
            }
            return d;
        } catch (NumberFormatException e) {
            errors.put(field, "Not a price.");
            return null;
        }
    }

    static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Records a visit of the thread, as the app reports it after the thread was opened. */
    public synchronized Thread visit(long threadId) {
        Thread t = thread(threadId);
        t.visits++;
        return t;
    }

    public synchronized Thread share(long threadId) {
        Thread t = thread(threadId);
        t.shares++;
        return t;
    }

    /** Takes the edit lock of a thread for its author, or gives it back. */
    public synchronized boolean lockForEdit(long threadId, User user, boolean lock) {
        Thread t = thread(threadId);
        if (t.userId != user.id) {
            throw new ApiException(403, CODE_AUTH_REQUIRED, "Only the author can edit this thread.");
        }
        if (lock) {
            editLocks.put(threadId, user.id);
        } else {
            editLocks.remove(threadId);
        }
        return editLocks.containsKey(threadId);
    }

    // ---------------------------------------------------------------- posting threads

    /** The author's edit of a thread that they hold the edit lock of: title, description, group. */
    public synchronized Thread editThread(long threadId, User user, Map<String, String> fields) {
        Thread t = thread(threadId);
        if (t.userId != user.id) {
            throw new ApiException(403, CODE_AUTH_REQUIRED, "Only the author can edit this thread.");
        }
        if (!Long.valueOf(user.id).equals(editLocks.get(threadId))) {
            throw new ApiException(409, CODE_VALIDATION, "Open the thread for editing first.");
        }
        Map<String, String> errors = new LinkedHashMap<>();
        String title = fields.getOrDefault("title", t.title);
        if (title == null || title.isBlank()) {
            errors.put("title", "The title is required.");
        } else if (title.length() > 140) {
            errors.put("title", "The title must be at most 140 characters.");
        }
        Long groupId = t.groupId;
        if (fields.get("group_id") != null) {
            groupId = (long) parseInt(fields.get("group_id"), -1);
            if (!groups.containsKey(groupId)) {
                errors.put("group_id", "Unknown group.");
            }
        }
        if (!errors.isEmpty()) {
            throw new ApiException(400, CODE_VALIDATION, errors.values().iterator().next(), errors);
        }
        t.title = title.trim();
        t.description = fields.getOrDefault("description", t.description);
        t.groupId = groupId;
        return t;
    }

    // ---------------------------------------------------------------- comments

    /** A thread's comments, oldest first (or newest first), replies included. */
    public synchronized Page<Comment> comments(long threadId, boolean newestFirst, int page, int limit) {
        thread(threadId);
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.threadId == threadId) {
                list.add(c);
            }
        }
        Comparator<Comment> byTime = Comparator.comparingLong((Comment c) -> c.createdMillis)
                .thenComparingLong(c -> c.id);
        list.sort(newestFirst ? byTime.reversed() : byTime);
        return new Page<>(list, page, limit);
    }

    public synchronized Comment comment(long id) {
        Comment c = comments.get(id);
        if (c == null) {
            throw ApiException.notFound("Comment");
        }
        return c;
    }

    public synchronized int replyCount(long commentId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.replyToId != null && c.replyToId == commentId && !c.deleted) {
                n++;
            }
        }
        return n;
    }

    // Reports: what members told the moderators about a thread or a comment.

    /** A member's report of the thread or comment targetId (kind "thread" or "comment"). */
    public static final class Report {
        public long id;
        public String kind;
        public long targetId;
        public long userId;
        public String reason;
    }

    public final List<Report> reports = new ArrayList<>();

    public synchronized Report report(String kind, long targetId, User user, String reason) {
        if (kind.equals("thread")) {
            thread(targetId);
        } else {
            comment(targetId);
        }
        if (reason == null || reason.isBlank()) {
            throw ApiException.invalid("reason", "Say why you report it.");
        }
        Report r = new Report();
        r.id = reports.size() + 1;
        r.kind = kind;
        r.targetId = targetId;
        r.userId = user.id;
        r.reason = reason.trim();
        reports.add(r);
        return r;
    }

    public synchronized Comment postComment(long threadId, User user, String content, Long replyToId) {
        thread(threadId);
        if (content == null || content.isBlank()) {
            throw ApiException.invalid("content", "The comment is empty.");
        }
        if (replyToId != null) {
            Comment parent = comments.get(replyToId);
            if (parent == null || parent.threadId != threadId) {
                throw ApiException.invalid("reply_to_comment_id", "No such comment in this thread.");
            }
        }
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.threadId = threadId;
        c.userId = user.id;
        c.content = content.trim();
        c.replyToId = replyToId;
        c.createdMillis = System.currentTimeMillis();
        comments.put(c.id, c);
        return c;
    }

    public synchronized Comment deleteComment(long commentId, User user) {
        Comment c = comment(commentId);
        if (c.userId != user.id) {
            throw new ApiException(403, CODE_AUTH_REQUIRED, "Only the author can delete this comment.");
        }
        c.deleted = true;
        return c;
    }

    // A comment's edit: its author replaces its text.

    public synchronized Comment editComment(long commentId, User user, String content) {
        Comment c = comment(commentId);
        if (c.userId != user.id) {
            throw new ApiException(403, CODE_AUTH_REQUIRED, "Only the author can edit this comment.");
        }
        if (content == null || content.isBlank()) {
            throw ApiException.invalid("content", "The comment is empty.");
        }
        c.content = content.trim();
        return c;
    }

    public synchronized Comment like(long commentId, User user, boolean like) {
        Comment c = comment(commentId);
        if (c.deleted) {
            throw ApiException.invalid("comment_id", "The comment was deleted.");
        }
        if (like) {
            c.likedBy.add(user.id);
        } else {
            c.likedBy.remove(user.id);
        }
        return c;
    }

    // ---------------------------------------------------------------- configuration and push

    /** A section of the configuration as seeded (a list of items, or the mascot card or null). */
    public synchronized Object configurationSection(String name) {
        return configuration.get(name);
    }

    /** The token of a section: a hash of its content, NO_MASCOTCARD for a missing mascot card. */
    public synchronized String sectionToken(String name) {
        Object section = configuration.get(name);
        if (section == null && name.equals("mascotcard")) {
            return NO_MASCOTCARD;
        }
        return sha1(JSON.toJson(section));
    }

    /** The token of the whole configuration: a hash of the section tokens. */
    public synchronized String configurationToken(Collection<String> sections) {
        StringBuilder all = new StringBuilder();
        for (String s : sections) {
            all.append(s).append('=').append(sectionToken(s)).append(';');
        }
        return sha1(all.toString());
    }

    /** Stores the push policy of a device, keyed by its push cookie; returns the policy kept. */
    public synchronized Map<String, Object> putPushPolicy(String cookie, User user, Map<String, Object> flags) {
        if (cookie == null || cookie.isEmpty()) {
            throw ApiException.invalid("token", "The push cookie is required.");
        }
        Map<String, Object> policy = new LinkedHashMap<>(flags);
        policy.put("push_cookie", cookie);
        policy.put("user_id", user == null ? null : user.id);
        pushPolicies.put(cookie, policy);
        return policy;
    }

    public synchronized Map<String, Object> pushPolicy(String cookie) {
        return pushPolicies.get(cookie);
    }

    // ---------------------------------------------------------------- notification settings, maintenance

    /** The groups of activity kinds the member is told of, as seeded (notification_groups). */
    final List<Object> notificationGroups = new ArrayList<>();
    /** While on, every request gets the maintenance answer (503, code 5030). */
    private boolean maintenance;

    public synchronized boolean inMaintenance() {
        return maintenance;
    }

    public synchronized void setMaintenance(boolean on) {
        maintenance = on;
    }

    /**
     * The notification settings of a device: each seeded kind of activity with its push channel on
     * as the device's push policy says, or as the kind's default while the device has none.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<Object> notificationSettings(String cookie) {
        Map<String, Object> policy = cookie == null ? null : pushPolicies.get(cookie);
        List<Object> groups = new ArrayList<>();
        for (Object g : notificationGroups) {
            Map<String, Object> group = (Map<String, Object>) g;
            List<Object> types = new ArrayList<>();
            for (Object t : (List<Object>) group.get("types")) {
                Map<String, Object> type = (Map<String, Object>) t;
                String key = str(type, "key");
                boolean pushed = policy != null && policy.get(key) instanceof Boolean b ? b : bool(type, "default_push");
                Map<String, Object> push = new LinkedHashMap<>();
                push.put("channel", "mobile_push");
                push.put("label", "Push");
                push.put("enabled", pushed);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("id", type.get("id"));
                answer.put("key", key);
                answer.put("title", type.get("title"));
                answer.put("bell_enabled", true);
                answer.put("channels", List.of(push));
                types.add(answer);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", group.get("id"));
            answer.put("title", group.get("title"));
            answer.put("types", types);
            groups.add(answer);
        }
        return groups;
    }

    // ---------------------------------------------------------------- newsletter

    /** The e-mail addresses subscribed to the newsletter, in lower case. */
    private final Set<String> newsletterSubscribers = new HashSet<>();

    /** Subscribes an e-mail address (once however often it is sent); one that is not an address is refused. */
    public synchronized Map<String, Object> subscribeToNewsletter(String email) {
        String address = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiException.invalid("email", "This is not a valid e-mail address.");
        }
        newsletterSubscribers.add(address);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("email", address);
        answer.put("subscribed", true);
        return answer;
    }

    public synchronized boolean subscribedToNewsletter(String email) {
        return newsletterSubscribers.contains(email.toLowerCase(Locale.ROOT));
    }

    static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A price as the app shows it, with the seed's currency symbol: "19.99€", or "€19.99". */
    public String formatPrice(Double price) {
        if (price == null) {
            return null;
        }
        String amount = price == Math.rint(price)
                ? String.format(Locale.ROOT, "%.0f", price)
                : String.format(Locale.ROOT, "%.2f", price);
        return currencySymbolFirst ? currencySymbol + amount : amount + currencySymbol;
    }

    // ---------------------------------------------------------------- thread screens: expiry and subscriptions

    /** Per thread, the members subscribed to its new comments. */
    final Map<Long, Set<Long>> subscribers = new HashMap<>();
    /** Per thread, the members who told it expired (or, for an expired thread, not expired). */
    final Map<Long, Set<Long>> expiryReports = new HashMap<>();

    /**
     * Its author ends the thread now, or (expired false) takes its end date away. Another member's
     * call is a report to the moderators, kept once per member, and changes nothing else.
     */
    public synchronized Thread setExpired(long threadId, User user, boolean expired) {
        Thread t = thread(threadId);
        if (t.userId == user.id) {
            t.expiresMillis = expired ? System.currentTimeMillis() : null;
            expiryReports.remove(threadId);
        } else {
            expiryReports.computeIfAbsent(threadId, k -> new HashSet<>()).add(user.id);
        }
        return t;
    }

    public synchronized boolean isExpiryReportedBy(Thread t, User viewer) {
        return viewer != null && expiryReports.getOrDefault(t.id, Set.of()).contains(viewer.id);
    }

    public synchronized Thread subscribe(long threadId, User user, boolean subscribe) {
        Thread t = thread(threadId);
        Set<Long> members = subscribers.computeIfAbsent(threadId, k -> new HashSet<>());
        if (subscribe) {
            members.add(user.id);
        } else {
            members.remove(user.id);
        }
        return t;
    }

    public synchronized boolean isSubscribed(Thread t, User viewer) {
        return viewer != null && subscribers.getOrDefault(t.id, Set.of()).contains(viewer.id);
    }

    // ---------------------------------------------------------------- devices

    final Map<Long, Map<String, Object>> devices = new LinkedHashMap<>();
    private long nextDeviceId = 1;

    /**
     * Registers a device, or updates the one that has the same push token: its ids, its member (the
     * caller, or none) and its preferences. Returns the device kept, with its id.
     */
    public synchronized Map<String, Object> registerDevice(String pushToken, User user, Map<String, Object> fields) {
        if (pushToken == null || pushToken.isEmpty()) {
            throw ApiException.invalid("token", "The push token is required.");
        }
        Map<String, Object> device = deviceByPushToken(pushToken);
        if (device == null) {
            device = new LinkedHashMap<>();
            device.put("id", nextDeviceId++);
            devices.put((Long) device.get("id"), device);
        }
        device.putAll(fields);
        device.put("push_token", pushToken);
        device.put("user_id", user == null ? null : user.id);
        return device;
    }

    public synchronized Map<String, Object> deviceByPushToken(String pushToken) {
        for (Map<String, Object> device : devices.values()) {
            if (pushToken.equals(device.get("push_token"))) {
                return device;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- profile statistics and badges

    /** What each seeded badge counts ("deals", "hot_deals" or "comments") and how many of them earn it. */
    final Map<Long, Object[]> badgeRules = new LinkedHashMap<>();

    /**
     * A member's statistics: their deals (deals and vouchers) and discussions, their comments on
     * each, the hottest and average temperature of their deals and the share of them at 100 degrees
     * or more, the likes on their comments and their followers.
     */
    public synchronized Map<String, Object> statistics(long userId) {
        int deals = 0, hotDeals = 0, discussions = 0, dealComments = 0, discussionComments = 0, likes = 0;
        double hottest = 0, total = 0;
        for (Thread t : threads.values()) {
            if (t.userId == userId && (t.type.equals("deal") || t.type.equals("voucher"))) {
                double temperature = temperature(t.id);
                hottest = deals == 0 ? temperature : Math.max(hottest, temperature);
                total += temperature;
                hotDeals += temperature >= 100 ? 1 : 0;
                deals++;
            } else if (t.userId == userId && t.type.equals("discussion")) {
                discussions++;
            }
        }
        for (Comment c : comments.values()) {
            if (c.userId == userId && !c.deleted) {
                String type = threads.get(c.threadId).type;
                dealComments += type.equals("deal") || type.equals("voucher") ? 1 : 0;
                discussionComments += type.equals("discussion") ? 1 : 0;
                likes += c.likedBy.size();
            }
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("deal_count", deals);
        o.put("discussion_count", discussions);
        o.put("comment_count", dealComments);
        o.put("discussion_comment_count", discussionComments);
        o.put("hottest_deal_temp", Math.round(hottest));
        o.put("average_deal_temp", deals == 0 ? 0 : Math.round(total / deals));
        o.put("percentage_of_hot_deals", deals == 0 ? 0 : Math.round(100.0 * hotDeals / deals));
        o.put("like_count", likes);
        o.put("follower_count", user(userId).followers.size());
        return o;
    }

    /** A member's progress towards each seeded badge, in the configuration's order. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> badges(long userId) {
        Map<String, Object> statistics = statistics(userId);
        Map<String, Object> counts = new HashMap<>();
        counts.put("deals", statistics.get("deal_count"));
        counts.put("hot_deals", Math.round(((Number) statistics.get("percentage_of_hot_deals")).longValue() * ((Number) statistics.get("deal_count")).longValue() / 100.0));
        counts.put("comments", commentCountOfUser(userId));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object item : (List<Object>) configurationSection("badges")) {
            Map<String, Object> badge = (Map<String, Object>) item;
            Object[] rule = badgeRules.get(((Number) badge.get("id")).longValue());
            long needed = rule == null ? 1 : (Long) rule[1];
            long progress = rule == null ? 0 : Math.min(needed, ((Number) counts.get((String) rule[0])).longValue());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("badge", badge);
            row.put("earned", progress >= needed);
            row.put("current_progress", progress);
            row.put("needed_progress", needed);
            rows.add(row);
        }
        return rows;
    }

    // ---------------------------------------------------------------- account

    /** The avatars that members uploaded, by user id. */
    final Map<Long, byte[]> avatars = new HashMap<>();

    public synchronized byte[] avatar(long userId) {
        return avatars.get(userId);
    }

    /**
     * Changes the member's profile or e-mail address: "description", "avatar" (the image in
     * Base64), "email" (an address that no other member has).
     */
    public synchronized User updateUser(User user, Map<String, String> params, String avatarUrl) {
        String email = params.get("email");
        if (email != null) {
            email = email.trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw ApiException.invalid("email", "This e-mail address is not valid.");
            }
            for (User u : users.values()) {
                if (u.id != user.id && email.equalsIgnoreCase(u.email)) {
                    throw ApiException.invalid("email", "This e-mail address is already used.");
                }
            }
            user.email = email;
        }
        if (params.containsKey("description")) {
            user.description = params.get("description").trim();
        }
        String avatar = params.get("avatar");
        if (avatar != null) {
            try {
                avatars.put(user.id, java.util.Base64.getDecoder().decode(avatar));
            } catch (IllegalArgumentException e) {
                throw ApiException.invalid("avatar", "The image could not be read.");
            }
            user.avatarUrl = avatarUrl;
        }
        return user;
    }

    /** Changes the member's password, given the current one; the new one needs 6 characters or more. */
    public synchronized void changePassword(User user, String current, String password, String confirmation) {
        if (!passwordMatches(user, current)) {
            throw ApiException.invalid("current_password", "The current password is wrong.");
        }
        if (password == null || password.length() < 6) {
            throw ApiException.invalid("new_password", "The password needs 6 characters or more.");
        }
        if (confirmation != null && !confirmation.equals(password)) {
            throw ApiException.invalid("new_password_confirmation", "The passwords do not match.");
        }
        passwords.put(user.id, password);
    }

    /** The account settings that every member has, in groups (the seed's "account_settings"). */
    List<Map<String, Object>> accountSettings = new ArrayList<>();

    /** The members' own values of the account settings, by user id and key. */
    final Map<Long, Map<String, Boolean>> accountSettingValues = new HashMap<>();

    /** How many times each member asked for their data. */
    final Map<Long, Integer> dataExports = new HashMap<>();

    /** The member's account settings: each group's title and settings (key, title, value). */
    public synchronized List<Object> accountSettings(User user) {
        Map<String, Boolean> own = accountSettingValues.getOrDefault(user.id, Map.of());
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> group : accountSettings) {
            List<Object> settings = new ArrayList<>();
            for (Map<String, Object> setting : list(group, "settings")) {
                String key = str(setting, "key");
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("key", key);
                value.put("title", str(setting, "title"));
                value.put("value", own.getOrDefault(key, bool(setting, "default")));
                settings.add(value);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("title", str(group, "title"));
            answer.put("settings", settings);
            groups.add(answer);
        }
        return groups;
    }

    /** "E-mails" the member their data. */
    public synchronized void exportData(User user) {
        dataExports.merge(user.id, 1, Integer::sum);
    }

    public synchronized int dataExportCount(long userId) {
        return dataExports.getOrDefault(userId, 0);
    }

    /** Deletes the member's account: they can no longer sign in, and their token serves no more. */
    public synchronized void deleteUser(User user) {
        users.remove(user.id);
        passwords.remove(user.id);
        for (User u : users.values()) {
            u.followers.remove(user.id);
        }
    }

    // ---------------------------------------------------------------- comment likers

    /** The seed's "comment_likes": [{thread_id, comment, user_ids}], comment the 0-based index in its thread. */
    private void loadCommentLikes(Map<String, Object> seed) {
        for (Map<String, Object> m : list(seed, "comment_likes")) {
            List<Comment> ofThread = new ArrayList<>();
            for (Comment c : comments.values()) {
                if (c.threadId == lng(m, "thread_id")) {
                    ofThread.add(c);
                }
            }
            ofThread.sort(Comparator.comparingLong(c -> c.id));
            for (Object id : (List<?>) m.get("user_ids")) {
                ofThread.get((int) lng(m, "comment")).likedBy.add(((Number) id).longValue());
            }
        }
    }

    /** The members who liked the comment, by username. */
    public synchronized List<User> commentLikers(long commentId) {
        List<User> out = new ArrayList<>();
        for (long id : comment(commentId).likedBy) {
            out.add(user(id));
        }
        out.sort(Comparator.comparing(u -> u.username.toLowerCase(Locale.ROOT)));
        return out;
    }

    // ---------------------------------------------------------------- followed and muted members

    /** Each member's muted members (ids), in the order muted. */
    private final Map<Long, Set<Long>> mutedIds = new HashMap<>();

    /** The seed's "followings" and "muted_users": [{user_id, user_ids}], whom each member follows or mutes. */
    private void loadFollowedAndMuted(Map<String, Object> seed) {
        for (Map<String, Object> m : list(seed, "followings")) {
            for (Object id : (List<?>) m.get("user_ids")) {
                user(((Number) id).longValue()).followers.add(lng(m, "user_id"));
            }
        }
        for (Map<String, Object> m : list(seed, "muted_users")) {
            for (Object id : (List<?>) m.get("user_ids")) {
                mutedIds.computeIfAbsent(lng(m, "user_id"), k -> new LinkedHashSet<>()).add(((Number) id).longValue());
            }
        }
    }

    /** The members that the user follows, by username. */
    public synchronized List<User> followedUsers(long userId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.followers.contains(userId)) {
                out.add(u);
            }
        }
        out.sort(Comparator.comparing(u -> u.username.toLowerCase(Locale.ROOT)));
        return out;
    }

    /** The user mutes the member, or no longer does. */
    public synchronized void mute(User user, long userId, boolean mute) {
        User u = user(userId);
        if (u.id == user.id) {
            throw ApiException.invalid("user_id", "You cannot mute yourself.");
        }
        if (mute) {
            mutedIds.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(u.id);
        } else {
            mutedIds.getOrDefault(user.id, Set.of()).remove(u.id);
        }
    }

    public synchronized boolean mutes(long userId, long mutedId) {
        return mutedIds.getOrDefault(userId, Set.of()).contains(mutedId);
    }

    /** The members that the user mutes, by username (members since deleted left out). */
    public synchronized List<User> mutedUsers(long userId) {
        List<User> out = new ArrayList<>();
        for (long id : mutedIds.getOrDefault(userId, Set.of())) {
            if (users.containsKey(id)) {
                out.add(users.get(id));
            }
        }
        out.sort(Comparator.comparing(u -> u.username.toLowerCase(Locale.ROOT)));
        return out;
    }

    // ---------------------------------------------------------------- a member's actions

    /**
     * What the member did, the latest first: {type thread_posted or comment_posted, time (millis),
     * thread, comment (or null)}; deleted comments are left out.
     */
    public synchronized List<Map<String, Object>> userActions(long userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Thread t : threads.values()) {
            if (t.userId == userId) {
                Map<String, Object> action = new LinkedHashMap<>();
                action.put("type", "thread_posted");
                action.put("time", t.submittedMillis);
                action.put("thread", t);
                action.put("comment", null);
                out.add(action);
            }
        }
        for (Comment c : comments.values()) {
            if (c.userId == userId && !c.deleted && threads.containsKey(c.threadId)) {
                Map<String, Object> action = new LinkedHashMap<>();
                action.put("type", "comment_posted");
                action.put("time", c.createdMillis);
                action.put("thread", threads.get(c.threadId));
                action.put("comment", c);
                out.add(action);
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> a) -> (Long) a.get("time")).reversed());
        return out;
    }

    // ---------------------------------------------------------------- a member's report

    /** The user reports another member to the moderators (a profile's menu gives no reason). */
    public synchronized Report reportUser(long userId, User user) {
        User u = user(userId);
        if (u.id == user.id) {
            throw ApiException.invalid("user_id", "You cannot report yourself.");
        }
        Report r = new Report();
        r.id = reports.size() + 1;
        r.kind = "user";
        r.targetId = u.id;
        r.userId = user.id;
        reports.add(r);
        return r;
    }

    // ---------------------------------------------------------------- feedback

    /** The members' feedback, in the order it came. */
    private final List<Map<String, Object>> feedback = new ArrayList<>();

    /** Keeps a feedback: its e-mail address, description and image, and its member if signed in. */
    public synchronized Map<String, Object> addFeedback(String email, String description, String image, User user) {
        if (description == null || description.isBlank()) {
            throw ApiException.invalid("description", "The description is required.");
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", (long) feedback.size() + 1);
        entry.put("email", email);
        entry.put("description", description);
        entry.put("image", image);
        entry.put("user_id", user == null ? null : user.id);
        feedback.add(entry);
        return entry;
    }

    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    // Thread updates and additional information (the editors): an update is its author's,
    // an additional information any member's.
    public static final class ThreadPost {
        public long id;
        public long threadId;
        public long userId;
        public String kind;
        public String content;
        public boolean priority;
        public boolean moveAboveContent;
        public long createdMillis = System.currentTimeMillis();
        public boolean deleted;
    }

    public final List<ThreadPost> threadPosts = new ArrayList<>();

    public synchronized ThreadPost postToThread(String kind, long threadId, User user, String content, boolean priority, boolean moveAboveContent) {
        Thread t = thread(threadId);
        if (kind.equals("update") && t.userId != user.id) {
            throw new ApiException(403, CODE_AUTH_REQUIRED, "Only the author can post an update.");
        }
        if (content == null || content.isBlank()) {
            throw ApiException.invalid("content", "The text is empty.");
        }
        ThreadPost post = new ThreadPost();
        post.id = threadPosts.size() + 1;
        post.threadId = threadId;
        post.userId = user.id;
        post.kind = kind;
        post.content = content.trim();
        post.priority = priority;
        post.moveAboveContent = moveAboveContent;
        threadPosts.add(post);
        return post;
    }

    // The updates list: the author deletes one of a thread's updates.
    public synchronized void deleteThreadPost(String kind, long threadId, long postId, User user) {
        for (ThreadPost post : threadPosts) {
            if (!post.deleted && post.id == postId && post.threadId == threadId && post.kind.equals(kind)) {
                if (post.userId != user.id) {
                    throw new ApiException(403, CODE_AUTH_REQUIRED, "Only the author can delete it.");
                }
                post.deleted = true;
                return;
            }
        }
        throw ApiException.notFound("Update");
    }

    public synchronized List<ThreadPost> threadPosts(String kind, long threadId) {
        List<ThreadPost> out = new ArrayList<>();
        for (ThreadPost post : threadPosts) {
            if (!post.deleted && post.kind.equals(kind) && post.threadId == threadId) {
                out.add(post);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- additional information's likes (the thread's screen)

    /** The seed's "thread_posts": [{thread_id, kind (update or additional_info), user_id, content, liked_by}], in order. */
    private void loadThreadPosts(Map<String, Object> seed) {
        for (Map<String, Object> m : list(seed, "thread_posts")) {
            ThreadPost post = postToThread(str(m, "kind"), lng(m, "thread_id"), user(lng(m, "user_id")), str(m, "content"), false, false);
            for (Object id : m.get("liked_by") == null ? List.of() : (List<?>) m.get("liked_by")) {
                likeAdditionalInfo(post.threadId, post.id, user(((Number) id).longValue()), true);
            }
        }
    }

    /** Each additional information's likers (member ids), by the information's id. */
    private final Map<Long, Set<Long>> additionalInfoLikes = new HashMap<>();

    /** The thread's additional information postId, or 404. */
    public synchronized ThreadPost additionalInfo(long threadId, long postId) {
        for (ThreadPost post : threadPosts("additional_info", threadId)) {
            if (post.id == postId) {
                return post;
            }
        }
        throw ApiException.notFound("Additional information");
    }

    /** The member likes the thread's additional information postId, or (like false) takes the like back. */
    public synchronized ThreadPost likeAdditionalInfo(long threadId, long postId, User user, boolean like) {
        ThreadPost post = additionalInfo(threadId, postId);
        Set<Long> likers = additionalInfoLikes.computeIfAbsent(postId, k -> new LinkedHashSet<>());
        if (like) {
            likers.add(user.id);
        } else {
            likers.remove(user.id);
        }
        return post;
    }

    /** The ids of the members who liked the additional information postId. */
    public synchronized Set<Long> additionalInfoLikerIds(long postId) {
        return new LinkedHashSet<>(additionalInfoLikes.getOrDefault(postId, Set.of()));
    }

    /** The members who liked the thread's additional information postId, by username. */
    public synchronized List<User> additionalInfoLikers(long threadId, long postId) {
        List<User> out = new ArrayList<>();
        for (long id : additionalInfoLikerIds(additionalInfo(threadId, postId).id)) {
            out.add(user(id));
        }
        out.sort(Comparator.comparing(u -> u.username.toLowerCase(Locale.ROOT)));
        return out;
    }
}
