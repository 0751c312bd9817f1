/*
 * Stand-in for the app's REST API server (https://api.shop-portal.example/rest_api/v2/), which
 * cannot be had here. It serves the same paths under http://127.0.0.1:PORT/rest_api/v2/ from an
 * in-memory Store loaded from stubs/seed.json, and changes that store for real (votes move the
 * temperature, saved and hidden threads show in their lists, comments add up). stubs/README.md
 * lists the endpoints and their JSON.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubs.api.Store.ApiException;
import stubs.api.Store.Comment;
import stubs.api.Store.Merchant;
import stubs.api.Store.Page;
import stubs.api.Store.Thread;
import stubs.api.Store.User;

/**
 * The HTTP side: parses requests, runs them on the Store and writes the JSON answers.
 * In a test: {@code ApiServer server = ApiServer.start(0); ... server.baseUrl() ... server.stop();}
 */
public final class ApiServer {
    public static final String BASE_PATH = "/rest_api/v2/";
    static final int MAX_LIMIT = 50;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    private ApiServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 with the seed from the class path; port 0 takes any free port. */
    public static ApiServer start(int port) throws IOException {
        return start(port, Store.fromSeed());
    }

    public static ApiServer start(int port, Store store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            java.lang.Thread t = new java.lang.Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        });
        ApiServer server = new ApiServer(http, executor, store);
        http.createContext(BASE_PATH, server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    /** The base URL the app's calls go to, e.g. "http://127.0.0.1:41234/rest_api/v2/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The data behind the server, for assertions. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** java stubs.api.ApiServer [port [seed.json]]: serves until the process is ended. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Store store;
        if (args.length > 1) {
            try (InputStream in = new FileInputStream(args[1])) {
                store = Store.fromSeed(in);
            }
        } else {
            store = Store.fromSeed();
        }
        ApiServer server = start(port, store);
        System.out.println(server.baseUrl());
        System.out.flush();
    }

    // ---------------------------------------------------------------- request handling

    /** One request: method, path segments after the base path, parameters, caller and format. */
    static final class Request {
        String method;
        List<String> path;
        Map<String, String> params = new LinkedHashMap<>();
        User user;
        boolean html;
        boolean messageWithCode;
        boolean includeConfigurationHash;

        String param(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        boolean flag(String name) {
            String v = param(name);
            return v != null && (v.equals("true") || v.equals("1"));
        }

        Long id(String name) {
            String v = param(name);
            if (v == null) {
                return null;
            }
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw ApiException.invalid(name, "Not an id: " + v);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        Object body;
        Map<String, String> headers = new LinkedHashMap<>();
        Request req = null;
        try {
            req = parse(exchange);
            if (store.inMaintenance()) {
                throw new ApiException(503, CODE_MAINTENANCE, "The service is down for maintenance.");
            }
            Object data = route(req, headers);
            status = req.method.equals("POST") && req.path.size() >= 1 && created(req) ? 201 : 200;
            body = data;
        } catch (ApiException e) {
            status = e.status;
            body = error(e, req == null || req.messageWithCode);
        } catch (RuntimeException e) {
            status = 500;
            body = error(new ApiException(500, 0, "Internal error: " + e), true);
        }
        byte[] bytes = body == null ? new byte[0]
                : Store.JSON.serializeNulls().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        if (body == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static boolean created(Request req) {
        String last = req.path.get(req.path.size() - 1);
        return last.equals("threads") || last.equals("comments") || last.equals("conversations") || last.equals("messages");
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request req = new Request();
        req.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String rawPath = exchange.getRequestURI().getRawPath().substring(BASE_PATH.length());
        req.path = new ArrayList<>();
        for (String segment : rawPath.split("/")) {
            if (!segment.isEmpty()) {
                req.path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
            }
        }
        parseForm(exchange.getRequestURI().getRawQuery(), req.params);
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                Object json;
                try {
                    json = Store.JSON.fromJson(text);
                } catch (IOException | RuntimeException e) {
                    throw new ApiException(400, Store.CODE_VALIDATION, "The body is not JSON.");
                }
                if (json instanceof Map<?, ?> map) {
                    map.forEach((k, v) -> req.params.put(String.valueOf(k), scalar(v)));
                }
            } else {
                parseForm(text, req.params);
            }
        }
        // Pepper-JSON-Format: comma-separated key=value pairs (message=with_code,formatted_text=html).
        String format = exchange.getRequestHeaders().getFirst("Pepper-JSON-Format");
        if (format != null) {
            for (String pair : format.split(",")) {
                String p = pair.trim();
                req.html |= p.equals("formatted_text=html");
                req.messageWithCode |= p.equals("message=with_code");
            }
        }
        req.includeConfigurationHash = "true".equals(
                exchange.getRequestHeaders().getFirst("Pepper-Include-Configuration-Hash"));
        req.user = authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
        return req;
    }

    private static String scalar(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Double d && d == Math.rint(d) && !d.isInfinite()) {
            return Long.toString(d.longValue());
        }
        return v.toString();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    /**
     * "Authorization: Bearer TOKEN", or an OAuth header carrying oauth_token="TOKEN" (its
     * signature is not checked). No header: an anonymous caller. An unknown token: 401.
     */
    private User authenticate(String header) {
        if (header == null || header.isBlank()) {
            return null;
        }
        String token = null;
        if (header.startsWith("Bearer ")) {
            token = header.substring(7).trim();
        } else if (header.startsWith("OAuth ")) {
            for (String part : header.substring(6).split(",")) {
                String p = part.trim();
                if (p.startsWith("oauth_token=")) {
                    token = URLDecoder.decode(p.substring(12).replace("\"", ""), StandardCharsets.UTF_8);
                }
            }
        }
        User user = store.userByToken(token);
        if (user == null) {
            // The app recognises this exact message.
            throw new ApiException(401, 4011, "You have provided an invalid token.");
        }
        return user;
    }

    private static User requireUser(Request req) {
        if (req.user == null) {
            throw new ApiException(401, Store.CODE_AUTH_REQUIRED, "You need to be signed in.");
        }
        return req.user;
    }

    private static Map<String, Object> error(ApiException e, boolean withCode) {
        Map<String, Object> error = new LinkedHashMap<>();
        if (withCode) {
            error.put("code", e.code);
        }
        error.put("message", e.getMessage());
        if (e.fieldErrors != null) {
            List<Object> list = new ArrayList<>();
            e.fieldErrors.forEach((field, message) -> list.add(obj("field", field, "message", message)));
            error.put("validation_errors", list);
        }
        return obj("error", error);
    }

    // ---------------------------------------------------------------- routes

    private Object route(Request req, Map<String, String> headers) {
        List<String> p = req.path;
        String m = req.method;
        String first = p.isEmpty() ? "" : p.get(0);
        switch (first) {
            case "configuration":
                if (p.size() == 1 && m.equals("GET")) {
                    return configuration(req, headers);
                }
                break;
            case "threads":
                if (p.size() == 1) {
                    if (m.equals("GET")) {
                        Store.ThreadQuery q = threadQuery(req);
                        Map<String, Object> answer = threadList(req, q);
                        if (q.page == 1) {
                            answer.put("list_banners", listBanners(q.order, req.user));
                            answer.put("sponsored_items", sponsoredItems(q.order, req));
                        }
                        return answer;
                    }
                    if (m.equals("POST")) {
                        Thread t = store.postThread(requireUser(req), req.params);
                        return obj("data", thread(t, req.user, true, req.html));
                    }
                }
                // Posting a deal: the form's link check
                if (p.size() == 2 && p.get(1).equals("url_check") && m.equals("GET")) {
                    return obj("data", store.checkUrl(req.param("url")));
                }
                if (p.size() >= 2) {
                    return threadRoute(req, pathId(p.get(1)));
                }
                break;
            case "comments":
                if (p.size() >= 2) {
                    return commentRoute(req, pathId(p.get(1)));
                }
                break;
            case "auth_flow":
                if (p.size() == 1 && m.equals("POST")) {
                    return authFlow(req);
                }
                break;
            case "password_reset":
                if (p.size() == 1 && m.equals("POST")) {
                    store.resetPassword(req.param("token"), req.param("password"));
                    return null;
                }
                break;
            // Account activation (AccountActivationActivity): the e-mailed link's key activates the member
            case "user_activation":
                if (p.size() == 1 && m.equals("POST")) {
                    return obj("data", user(store.activate(req.param("hash_code")), null));
                }
                break;
            // Forgot password by e-mail (ResetUserPasswordActivity): e-mails the member a link to a new password
            case "password_reset_email":
                if (p.size() == 1 && m.equals("POST")) {
                    User member = store.userByLogin(req.param("email"));
                    if (member == null) {
                        throw ApiException.notFound("Member");
                    }
                    store.requestPasswordReset(member);
                    return null;
                }
                break;
            case "users":
                if (p.size() == 1 && m.equals("GET")) {
                    return userSearch(req);
                }
                if (p.size() >= 2) {
                    return userRoute(req);
                }
                break;
            case "merchants":
                if (m.equals("GET") && p.size() == 1) {
                    List<Object> list = new ArrayList<>();
                    for (Merchant x : store.merchants.values()) {
                        list.add(merchant(x));
                    }
                    return obj("data", list);
                }
                if (m.equals("GET") && p.size() == 2) {
                    Merchant x = store.merchants.get(pathId(p.get(1)));
                    if (x == null) {
                        throw ApiException.notFound("Merchant");
                    }
                    return obj("data", merchant(x));
                }
                break;
            case "groups":
                if (m.equals("GET") && p.size() == 1) {
                    return obj("data", groups(req.user));
                }
                // Groups: following
                if ((m.equals("POST") || m.equals("DELETE")) && p.size() == 3 && p.get(2).equals("followers")) {
                    Store.Group g = store.followGroup(pathId(p.get(1)), requireUser(req), m.equals("POST"));
                    return obj("data", obj("id", g.id, "followed", m.equals("POST"), "follower_count", g.followers.size()));
                }
                break;
            case "list_banners":
                if (m.equals("POST") && p.size() == 3 && p.get(2).equals("hidden")) {
                    store.hideListBanner(pathId(p.get(1)), requireUser(req));
                    return null;
                }
                break;
            case "push_policy":
                return pushPolicy(req);
            // Feedback: a member's feedback, kept by the store
            case "feedback":
                if (p.size() == 1 && m.equals("POST")) {
                    return obj("data", store.addFeedback(req.param("email"), req.param("description"), req.param("image"), req.user));
                }
                break;
            case "notification_settings":
                if (m.equals("GET") && p.size() == 1) {
                    requireUser(req);
                    return obj("data", store.notificationSettings(req.param("push_cookie")));
                }
                break;
            case "devices":
                if (m.equals("POST") && p.size() == 1) {
                    return obj("data", registerDevice(req));
                }
                break;
            // Inbox and messages: conversations, their messages, member search
            // Newsletter
            case "newsletter_subscriptions":
                if (p.size() == 1 && m.equals("POST")) {
                    return obj("data", store.subscribeToNewsletter(req.param("email")));
                }
                break;
            case "conversations":
                return conversationRoute(req);
            // Activity feed and keyword alerts
            case "user_activities":
                return activityRoute(req);
            case "keyword_alerts":
                return keywordAlertRoute(req);
            // The mascot card: POST prizes/catch (prize_id, or campaign_id) gives the prize's card.
            case "prizes":
                if (p.size() == 2 && p.get(1).equals("catch") && m.equals("POST")) {
                    return obj("data", store.prizes.catchPrize(requireUser(req).id, req.id("prize_id"), req.param("campaign_id")));
                }
                break;
            // An event's page: GET events/{id} gives the event; its threads are GET threads?event_id=.
            case "events":
                if (p.size() == 2 && m.equals("GET")) {
                    return obj("data", store.events.event(pathId(p.get(1))));
                }
                break;
            // What's new: GET whats_new lists the app's news, newest first.
            case "whats_new":
                if (p.size() == 1 && m.equals("GET")) {
                    return obj("data", store.browsing.whatsNew());
                }
                break;
            default:
                break;
        }
        throw new ApiException(404, Store.CODE_NOT_FOUND, "No such endpoint: " + m + " " + String.join("/", p));
    }

    private static long pathId(String segment) {
        try {
            return Long.parseLong(segment);
        } catch (NumberFormatException e) {
            throw new ApiException(404, Store.CODE_NOT_FOUND, "Not an id: " + segment);
        }
    }

    private Object threadRoute(Request req, long id) {
        String m = req.method;
        List<String> p = req.path;
        if (p.size() == 2) {
            if (m.equals("GET")) {
                return obj("data", thread(store.thread(id), req.user, true, req.html));
            }
            // Posting threads: the edit of one's own thread, under its edit lock
            if (m.equals("PUT")) {
                return obj("data", thread(store.editThread(id, requireUser(req), req.params), req.user, true, req.html));
            }
        } else {
            String sub = p.get(2);
            boolean add = m.equals("POST") || m.equals("PUT");
            boolean remove = m.equals("DELETE");
            switch (sub) {
                case "votes":
                    if (add) {
                        Thread t = store.vote(id, requireUser(req), voteDirection(req));
                        return obj("data", thread(t, req.user, false, req.html));
                    }
                    if (remove) {
                        return obj("data", thread(store.unvote(id, requireUser(req)), req.user, false, req.html));
                    }
                    break;
                case "saved":
                    if (add || remove) {
                        Thread t = store.save(id, requireUser(req), add);
                        return obj("data", thread(t, req.user, false, req.html));
                    }
                    break;
                case "hidden":
                    if (add || remove) {
                        Thread t = store.hide(id, requireUser(req), add);
                        return obj("data", thread(t, req.user, false, req.html));
                    }
                    break;
                case "visits":
                    if (m.equals("POST")) {
                        Thread t = store.visit(id);
                        return obj("data", obj("thread_id", t.id, "visit_count", t.visits,
                                "ocular_context", req.param("ocular_context"),
                                "event_date", req.id("event_date")));
                    }
                    break;
                case "shares":
                    if (m.equals("POST")) {
                        Thread t = store.share(id);
                        return obj("data", obj("thread_id", t.id, "share_count", t.shares,
                                "ocular_context", req.param("ocular_context"),
                                "event_date", req.id("event_date"), "package_id", req.param("package_id")));
                    }
                    break;
                case "edit_lock":
                    if (add || remove) {
                        boolean locked = store.lockForEdit(id, requireUser(req), add);
                        return obj("data", obj("thread_id", id, "locked", locked));
                    }
                    break;
                // The thread screens' menu: expiry (its author) or an expiry report (others), subscription.
                case "expired":
                    if (add || remove) {
                        return obj("data", thread(store.setExpired(id, requireUser(req), add), req.user, true, req.html));
                    }
                    break;
                case "subscriptions":
                    if (add || remove) {
                        return obj("data", thread(store.subscribe(id, requireUser(req), add), req.user, true, req.html));
                    }
                    break;
                case "comments":
                    if (m.equals("GET")) {
                        int[] paging = paging(req);
                        boolean newest = "newest".equals(req.param("order"));
                        Page<Comment> page = store.comments(id, newest, paging[0], paging[1]);
                        List<Object> list = new ArrayList<>();
                        for (Comment c : page.items) {
                            list.add(comment(c, req.user, req.html));
                        }
                        return paged(list, page);
                    }
                    if (m.equals("POST")) {
                        Long replyTo = req.id("reply_to_comment_id");
                        Comment c = store.postComment(id, requireUser(req), req.param("content"), replyTo);
                        return obj("data", comment(c, req.user, req.html));
                    }
                    break;
                case "reports":
                    return report(req, "thread", id);
                // Thread updates and additional information (the editors)
                case "updates":
                case "additional_infos": {
                    String kind = sub.equals("updates") ? "update" : "additional_info";
                    // An additional information's likes and likers (the thread's screen)
                    if (p.size() == 5 && kind.equals("additional_info") && p.get(4).equals("likes")) {
                        return additionalInfoLikes(req, id, Long.parseLong(p.get(3)));
                    }
                    // The updates list: the author deletes one
                    if (remove && p.size() == 4) {
                        store.deleteThreadPost(kind, id, Long.parseLong(p.get(3)), requireUser(req));
                        return obj("data", obj("id", Long.parseLong(p.get(3))));
                    }
                    if (m.equals("POST")) {
                        Store.ThreadPost post = store.postToThread(kind, id, requireUser(req), req.param("content"),
                                req.flag("priority"), req.flag("move_above_content"));
                        return obj("data", threadPost(post));
                    }
                    if (m.equals("GET")) {
                        List<Object> list = new ArrayList<>();
                        for (Store.ThreadPost post : store.threadPosts(kind, id)) {
                            Map<String, Object> item = kind.equals("additional_info") ? additionalInfo(post, req.user) : threadPost(post);
                            item.put("can_edit", req.user != null && req.user.id == post.userId);
                            list.add(item);
                        }
                        return obj("data", list);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        throw new ApiException(404, Store.CODE_NOT_FOUND, "No such endpoint: " + m + " " + String.join("/", p));
    }

    /** direction=up|down, or vote=1|-1. */
    private static int voteDirection(Request req) {
        String direction = req.param("direction");
        if (direction == null) {
            direction = req.param("vote");
        }
        if (direction == null) {
            throw ApiException.invalid("direction", "Say up or down.");
        }
        switch (direction) {
            case "up":
            case "1":
                return 1;
            case "down":
            case "-1":
                return -1;
            default:
                throw ApiException.invalid("direction", "The vote must be up or down.");
        }
    }

    private Object commentRoute(Request req, long id) {
        String m = req.method;
        List<String> p = req.path;
        if (p.size() == 2 && m.equals("GET")) {
            return obj("data", comment(store.comment(id), req.user, req.html));
        }
        if (p.size() == 2 && m.equals("DELETE")) {
            return obj("data", comment(store.deleteComment(id, requireUser(req)), req.user, req.html));
        }
        // A comment's edit: PUT comments/{id} with its new content, by its author.
        if (p.size() == 2 && m.equals("PUT")) {
            return obj("data", comment(store.editComment(id, requireUser(req), req.param("content")), req.user, req.html));
        }
        if (p.size() == 3 && p.get(2).equals("likes") && (m.equals("POST") || m.equals("DELETE"))) {
            Comment c = store.like(id, requireUser(req), m.equals("POST"));
            return obj("data", comment(c, req.user, req.html));
        }
        if (p.size() == 3 && p.get(2).equals("reports")) {
            return report(req, "comment", id);
        }
        // A comment's likers: the members who liked it, by username, a page at a time.
        if (p.size() == 3 && p.get(2).equals("likes") && m.equals("GET")) {
            int[] paging = paging(req);
            Page<User> page = new Page<>(store.commentLikers(id), paging[0], paging[1]);
            List<Object> list = new ArrayList<>();
            for (User u : page.items) {
                list.add(liker(u, req.user));
            }
            return paged(list, page);
        }
        // A main comment's replies (its detail): the thread's comments that answer it, oldest first, a page at a time.
        if (p.size() == 3 && p.get(2).equals("replies") && m.equals("GET")) {
            int[] paging = paging(req);
            Comment main = store.comment(id);
            List<Comment> replies = new ArrayList<>();
            for (Comment c : store.comments(main.threadId, false, 1, Integer.MAX_VALUE).items) {
                if (c.replyToId != null && c.replyToId == id) {
                    replies.add(c);
                }
            }
            Page<Comment> page = new Page<>(replies, paging[0], paging[1]);
            List<Object> list = new ArrayList<>();
            for (Comment c : page.items) {
                list.add(comment(c, req.user, req.html));
            }
            return paged(list, page);
        }
        throw new ApiException(404, Store.CODE_NOT_FOUND, "No such endpoint: " + m + " " + String.join("/", p));
    }

    // Reports: a member reports a thread or a comment to the moderators, with a reason.

    private static Map<String, Object> threadPost(Store.ThreadPost post) {
        return obj("id", post.id, "thread_id", post.threadId, "user_id", post.userId, "content", post.content,
                "priority", post.priority, "move_above_content", post.moveAboveContent, "created", post.createdMillis / 1000);
    }

    // An additional information's likes and likers (the thread's screen)

    /** POST or DELETE: the member likes it or takes the like back; GET: its likers, by username, a page at a time. */
    private Object additionalInfoLikes(Request req, long threadId, long infoId) {
        if (req.method.equals("POST") || req.method.equals("DELETE")) {
            Store.ThreadPost post = store.likeAdditionalInfo(threadId, infoId, requireUser(req), req.method.equals("POST"));
            return obj("data", additionalInfo(post, req.user));
        }
        int[] paging = paging(req);
        Page<User> page = new Page<>(store.additionalInfoLikers(threadId, infoId), paging[0], paging[1]);
        List<Object> list = new ArrayList<>();
        for (User u : page.items) {
            list.add(liker(u, req.user));
        }
        return paged(list, page);
    }

    /** An additional information with its author's name, its likes' count and whether the viewer likes it. */
    private Map<String, Object> additionalInfo(Store.ThreadPost post, User viewer) {
        Map<String, Object> item = threadPost(post);
        Set<Long> likers = store.additionalInfoLikerIds(post.id);
        item.put("username", store.user(post.userId).username);
        item.put("like_count", likers.size());
        item.put("is_liked", viewer != null && likers.contains(viewer.id));
        return item;
    }

    /** A member who liked a comment or an additional information, as its likers' list shows them. */
    private static Map<String, Object> liker(User u, User viewer) {
        return obj("id", u.id, "username", u.username, "icon_list_url", u.avatarUrl, "flags", u.flags,
                "joined", TimeUnit.MILLISECONDS.toSeconds(u.joinedMillis), "followable", viewer == null || viewer.id != u.id,
                "followed", viewer != null && u.followers.contains(viewer.id));
    }

    private Object report(Request req, String kind, long id) {
        if (!req.method.equals("POST")) {
            throw new ApiException(404, Store.CODE_NOT_FOUND, "No such endpoint: " + req.method + " " + String.join("/", req.path));
        }
        Store.Report r = store.report(kind, id, requireUser(req), req.param("reason"));
        return obj("data", obj("id", r.id, "kind", r.kind, "target_id", r.targetId, "user_id", r.userId, "reason", r.reason));
    }

    private Object userRoute(Request req) {
        String m = req.method;
        List<String> p = req.path;
        boolean me = p.get(1).equals("me");
        User user = me ? requireUser(req) : store.user(pathId(p.get(1)));
        if (me && isAccountRoute(req)) {
            return accountRoute(req, user);
        }
        if (p.size() == 2 && m.equals("GET")) {
            return obj("data", user(user, req.user));
        }
        if (p.size() == 3) {
            switch (p.get(2)) {
                case "threads":
                    if (m.equals("GET")) {
                        Store.ThreadQuery q = threadQuery(req);
                        q.userId = user.id;
                        return threadList(req, q);
                    }
                    break;
                case "saved_threads":
                case "hidden_threads":
                    if (me && m.equals("GET")) {
                        int[] paging = paging(req);
                        Page<Thread> page = p.get(2).equals("saved_threads")
                                ? store.savedThreads(user, paging[0], paging[1])
                                : store.hiddenThreads(user, paging[0], paging[1]);
                        return threadPage(req, page);
                    }
                    break;
                case "followers":
                    if (!me && (m.equals("POST") || m.equals("DELETE"))) {
                        store.follow(requireUser(req), user.id, m.equals("POST"));
                        return obj("data", user(user, req.user));
                    }
                    break;
                // A member's badges
                case "badges":
                    if (m.equals("GET")) {
                        return obj("data", store.badges(user.id));
                    }
                    break;
                // Followed and muted members
                case "followed_users":
                case "muted_users":
                    if (me && m.equals("GET")) {
                        int[] paging = paging(req);
                        Page<User> page = new Page<>(p.get(2).equals("followed_users")
                                ? store.followedUsers(user.id) : store.mutedUsers(user.id), paging[0], paging[1]);
                        List<Object> list = new ArrayList<>();
                        for (User u : page.items) {
                            list.add(obj("id", u.id, "username", u.username, "icon_list_url", u.avatarUrl, "flags", u.flags,
                                    "joined", TimeUnit.MILLISECONDS.toSeconds(u.joinedMillis), "followable", true,
                                    "followed", u.followers.contains(user.id), "muted", store.mutes(user.id, u.id)));
                        }
                        return paged(list, page);
                    }
                    break;
                case "muted":
                    if (!me && (m.equals("POST") || m.equals("DELETE"))) {
                        store.mute(requireUser(req), user.id, m.equals("POST"));
                        return obj("data", user(user, req.user));
                    }
                    break;
                // A member's report, from their profile's menu
                case "reports":
                    if (!me && m.equals("POST")) {
                        Store.Report r = store.reportUser(user.id, requireUser(req));
                        return obj("data", obj("id", r.id, "kind", r.kind, "target_id", r.targetId, "user_id", r.userId));
                    }
                    break;
                // A member's actions, the profile's activity page
                case "actions":
                    if (m.equals("GET")) {
                        int[] paging = paging(req);
                        Page<Map<String, Object>> page = new Page<>(store.userActions(user.id), paging[0], paging[1]);
                        List<Object> list = new ArrayList<>();
                        for (Map<String, Object> a : page.items) {
                            Thread t = (Thread) a.get("thread");
                            Store.Comment c = (Store.Comment) a.get("comment");
                            list.add(obj("type", a.get("type"), "time", TimeUnit.MILLISECONDS.toSeconds((Long) a.get("time")),
                                    "thread_id", t.id, "thread_type_id", t.typeId(), "thread_title", t.title,
                                    "comment_id", c == null ? null : c.id, "text", c == null ? null : c.content));
                        }
                        return paged(list, page);
                    }
                    break;
                case "activation_email":
                    if (me && m.equals("POST")) {
                        store.resendActivationEmail(user);
                        return null;
                    }
                    break;
                default:
                    break;
            }
        }
        throw new ApiException(404, Store.CODE_NOT_FOUND, "No such endpoint: " + m + " " + String.join("/", p));
    }

    // ---------------------------------------------------------------- account

    /**
     * PUT users/me (description, avatar, email), DELETE users/me, PUT users/me/password,
     * GET users/me/settings, POST users/me/data_export.
     */
    private static boolean isAccountRoute(Request req) {
        List<String> p = req.path;
        String m = req.method;
        return p.size() == 2 ? m.equals("PUT") || m.equals("DELETE")
                : p.size() == 3 && (m.equals("PUT") && p.get(2).equals("password")
                        || m.equals("GET") && p.get(2).equals("settings")
                        || m.equals("POST") && p.get(2).equals("data_export"));
    }

    private Object accountRoute(Request req, User user) {
        if (req.path.size() == 2 && req.method.equals("DELETE")) {
            store.deleteUser(user);
            return null;
        }
        if (req.path.size() == 2) {
            store.updateUser(user, req.params, baseUrl() + "users/" + user.id + "/avatar");
            return obj("data", user(user, user));
        }
        if (req.path.get(2).equals("settings")) {
            return obj("data", store.accountSettings(user));
        }
        if (req.path.get(2).equals("data_export")) {
            store.exportData(user);
            return null;
        }
        store.changePassword(user, req.param("current_password"), req.param("new_password"),
                req.param("new_password_confirmation"));
        return null;
    }

    /** The error code of the maintenance answer (status 503), as the app's Syncable reads it. */
    static final int CODE_MAINTENANCE = 5030;

    // ---------------------------------------------------------------- inbox and messages

    /**
     * GET conversations (the caller's inbox, with unread_count beside data), POST conversations
     * (recipient_id, content), GET / DELETE conversations/{id}, POST conversations/{id}/read,
     * GET / POST conversations/{id}/messages (content).
     */
    private Object conversationRoute(Request req) {
        String m = req.method;
        List<String> p = req.path;
        User user = requireUser(req);
        Conversations box = store.conversations;
        if (p.size() == 1 && m.equals("GET")) {
            int[] paging = paging(req);
            List<Object> list = new ArrayList<>();
            Page<Conversations.Conversation> page = new Page<>(box.inbox(user.id), paging[0], paging[1]);
            for (Conversations.Conversation c : page.items) {
                list.add(conversation(c, user));
            }
            Map<String, Object> answer = paged(list, page);
            answer.put("unread_count", box.unreadCount(user.id));
            return answer;
        }
        if (p.size() == 1 && m.equals("POST")) {
            Long recipientId = req.id("recipient_id");
            if (recipientId == null) {
                throw ApiException.invalid("recipient_id", "Choose a recipient.");
            }
            return obj("data", conversation(box.start(user.id, recipientId, req.param("content")), user));
        }
        long id = pathId(p.get(1));
        if (p.size() == 2 && m.equals("GET")) {
            return obj("data", conversation(box.get(id, user.id), user));
        }
        if (p.size() == 2 && m.equals("DELETE")) {
            box.delete(id, user.id);
            return null;
        }
        if (p.size() == 3 && p.get(2).equals("read") && m.equals("POST")) {
            return obj("data", conversation(box.markRead(id, user.id), user));
        }
        if (p.size() == 3 && p.get(2).equals("messages")) {
            if (m.equals("GET")) {
                List<Object> list = new ArrayList<>();
                for (Conversations.Message x : box.get(id, user.id).messages) {
                    list.add(message(x));
                }
                return obj("data", list);
            }
            if (m.equals("POST")) {
                return obj("data", message(box.post(id, user.id, req.param("content"))));
            }
        }
        throw new ApiException(404, Store.CODE_NOT_FOUND, "No such endpoint: " + m + " " + String.join("/", p));
    }

    // ---------------------------------------------------------------- activity feed and keyword alerts

    /**
     * GET user_activities (the caller's, newest first; before = epoch seconds: only older ones;
     * limit; unread_count beside data), POST user_activities/{id}/read, POST user_activities/read
     * (all of them).
     */
    private Object activityRoute(Request req) {
        String m = req.method;
        List<String> p = req.path;
        User user = requireUser(req);
        Activities feed = store.activities;
        if (p.size() == 1 && m.equals("GET")) {
            int[] paging = paging(req);
            List<Object> list = new ArrayList<>();
            Page<Activities.Activity> page = new Page<>(feed.list(user.id, req.id("before")), 1, paging[1]);
            for (Activities.Activity a : page.items) {
                list.add(activity(a, user, req.html));
            }
            Map<String, Object> answer = paged(list, page);
            answer.put("unread_count", feed.unreadCount(user.id));
            return answer;
        }
        if (p.size() == 2 && p.get(1).equals("read") && m.equals("POST")) {
            feed.markAllRead(user.id);
            return obj("data", obj("unread_count", feed.unreadCount(user.id)));
        }
        if (p.size() == 3 && p.get(2).equals("read") && m.equals("POST")) {
            Activities.Activity a = feed.markRead(pathId(p.get(1)), user.id);
            return obj("data", activity(a, user, req.html), "unread_count", feed.unreadCount(user.id));
        }
        throw new ApiException(404, Store.CODE_NOT_FOUND, "No such endpoint: " + m + " " + String.join("/", p));
    }

    /**
     * GET keyword_alerts (the caller's, by keyword), POST keyword_alerts (keyword, temperature,
     * instant_email), PUT keyword_alerts/{hash} (the same, keyword optional), DELETE keyword_alerts/{hash}.
     */
    private Object keywordAlertRoute(Request req) {
        String m = req.method;
        List<String> p = req.path;
        User user = requireUser(req);
        KeywordAlerts alerts = store.keywordAlerts;
        Long temperature = req.id("temperature");
        int degrees = temperature == null ? 0 : temperature.intValue();
        if (p.size() == 1 && m.equals("GET")) {
            List<Object> list = new ArrayList<>();
            for (KeywordAlerts.Alert a : alerts.list(user.id)) {
                list.add(keywordAlert(a));
            }
            return obj("data", list);
        }
        if (p.size() == 1 && m.equals("POST")) {
            return obj("data", keywordAlert(alerts.create(user.id, req.param("keyword"), degrees, req.flag("instant_email"))));
        }
        if (p.size() == 2 && m.equals("PUT")) {
            return obj("data", keywordAlert(alerts.update(user.id, p.get(1), req.param("keyword"), degrees, req.flag("instant_email"))));
        }
        if (p.size() == 2 && m.equals("DELETE")) {
            alerts.delete(user.id, p.get(1));
            return obj("data", obj("hash", p.get(1)));
        }
        throw new ApiException(404, Store.CODE_NOT_FOUND, "No such endpoint: " + m + " " + String.join("/", p));
    }

    private static Map<String, Object> keywordAlert(KeywordAlerts.Alert a) {
        return obj("id", a.id, "hash", a.hash, "keyword", a.keyword, "temperature", a.temperature, "instant_email", a.instantEmail);
    }

    /** An activity: its lines, read state and the thread it points at (as in a list), or null. */
    private Map<String, Object> activity(Activities.Activity a, User viewer, boolean html) {
        return obj("id", a.id, "type_id", a.typeId, "display_type", a.displayType,
                "line1", a.line1, "line2", a.line2, "line3", a.line3,
                "created", TimeUnit.MILLISECONDS.toSeconds(a.createdMillis), "read", a.read,
                "thread", a.threadId == null ? null : thread(store.thread(a.threadId), viewer, false, html));
    }

    /** GET users?query=: the members whose username holds the query, the caller left out. */
    private Object userSearch(Request req) {
        int[] paging = paging(req);
        List<Object> list = new ArrayList<>();
        Page<User> page = new Page<>(store.conversations.searchUsers(req.param("query"),
                req.user == null ? null : req.user.id), paging[0], paging[1]);
        for (User u : page.items) {
            list.add(obj("id", u.id, "username", u.username, "icon_list_url", u.avatarUrl));
        }
        return paged(list, page);
    }

    /** A conversation as the caller sees it: the other member, read state, last message. */
    private Map<String, Object> conversation(Conversations.Conversation c, User viewer) {
        User other = store.user(c.other(viewer.id));
        return obj("id", c.id,
                "updated", TimeUnit.MILLISECONDS.toSeconds(c.updatedMillis()),
                "read", c.readBy.contains(viewer.id),
                "user", obj("id", other.id, "username", other.username, "icon_list_url", other.avatarUrl),
                "last_message", message(c.messages.get(c.messages.size() - 1)),
                "message_count", c.messages.size());
    }

    private Map<String, Object> message(Conversations.Message x) {
        User from = store.user(x.userId);
        User to = store.user(store.conversations.conversations.get(x.conversationId).other(x.userId));
        return obj("id", x.id, "conversation_id", x.conversationId, "content", x.content,
                "created", TimeUnit.MILLISECONDS.toSeconds(x.createdMillis),
                "user", obj("id", from.id, "username", from.username, "icon_list_url", from.avatarUrl),
                "recipient", obj("id", to.id, "username", to.username, "icon_list_url", to.avatarUrl));
    }

    /** PUT/POST push_policy stores a device's policy; GET push_policy?push_cookie= reads it. */
    private Object pushPolicy(Request req) {
        if (req.method.equals("GET")) {
            Map<String, Object> policy = store.pushPolicy(req.param("push_cookie"));
            if (policy == null) {
                throw ApiException.notFound("Push policy");
            }
            return obj("data", policy);
        }
        if (req.method.equals("PUT") || req.method.equals("POST")) {
            Map<String, Object> flags = new LinkedHashMap<>();
            flags.put("new_deals", req.flag("new_deals"));
            flags.put("hot_deals", req.flag("hot_deals"));
            if (req.user != null) {
                flags.put("followed_comments", req.flag("followed_comments"));
                flags.put("alerts", req.flag("alerts"));
                flags.put("private_messages", req.flag("private_messages"));
            }
            return obj("data", store.putPushPolicy(req.param("push_cookie"), req.user, flags));
        }
        throw new ApiException(404, Store.CODE_NOT_FOUND, "No such endpoint: " + req.method + " push_policy");
    }

    // ---------------------------------------------------------------- configuration

    private static final String[][] SECTIONS = {
        // section, include parameter, reference hash parameter
        {"smileys", "include_smileys", "smileys_configuration_reference_hash"},
        {"badges", "include_badges", "badge_configuration_reference_hash"},
        {"locations", "include_locations", "location_configuration_reference_hash"},
        {"countries", "include_countries", "country_configuration_reference_hash"},
        {"mascotcard", "include_mascotcard_configuration", "mascotcard_configuration_reference_hash"},
    };

    /**
     * Each included section comes with its token; its content comes only when the token differs
     * from the reference hash the app sent (the token it stored from the last answer).
     */
    private Object configuration(Request req, Map<String, String> headers) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<String> included = new ArrayList<>();
        for (String[] s : SECTIONS) {
            if (!req.flag(s[1])) {
                continue;
            }
            included.add(s[0]);
            String token = store.sectionToken(s[0]);
            boolean changed = !token.equals(req.param(s[2]));
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("token", token);
            section.put("changed", changed);
            if (changed) {
                Object content = store.configurationSection(s[0]);
                if (s[0].equals("locations")) {
                    content = locations(content);
                }
                section.put(s[0].equals("mascotcard") ? "mascotcard" : "items", content);
            }
            data.put(s[0], section);
        }
        Map<String, Object> answer = obj("data", data);
        if (req.includeConfigurationHash) {
            String hash = store.configurationToken(included);
            answer.put("configuration_hash", hash);
            headers.put("Pepper-Configuration-Hash", hash);
        }
        return answer;
    }

    /** Adds each location's depth and children count, worked out from the parent ids. */
    @SuppressWarnings("unchecked")
    private static Object locations(Object content) {
        if (!(content instanceof List<?> list)) {
            return content;
        }
        Map<Long, Map<String, Object>> byId = new LinkedHashMap<>();
        for (Object o : list) {
            Map<String, Object> l = (Map<String, Object>) o;
            byId.put(((Number) l.get("id")).longValue(), l);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : byId.values()) {
            Map<String, Object> copy = new LinkedHashMap<>(l);
            int depth = 0;
            Object parent = l.get("parent_id");
            while (parent != null && depth < 32) {
                depth++;
                Map<String, Object> up = byId.get(((Number) parent).longValue());
                parent = up == null ? null : up.get("parent_id");
            }
            long id = ((Number) l.get("id")).longValue();
            int children = 0;
            for (Map<String, Object> other : byId.values()) {
                Object pid = other.get("parent_id");
                if (pid != null && ((Number) pid).longValue() == id) {
                    children++;
                }
            }
            copy.put("depth", depth);
            copy.put("children_count", children);
            out.add(copy);
        }
        return out;
    }

    // ---------------------------------------------------------------- thread lists

    /**
     * type (names or ids 1-4, comma-separated; or type_id), order or tab (hot, new, discussed),
     * time_frame (0 overall, 1 day, 2 week, 3 month), group_id, merchant_id, event_id, user_id, query,
     * hide_expired, hide_local, page (from 1), limit (1 to 50, default 20).
     */
    private static Store.ThreadQuery threadQuery(Request req) {
        Store.ThreadQuery q = new Store.ThreadQuery();
        String types = req.param("type") != null ? req.param("type") : req.param("type_id");
        if (types != null) {
            Set<String> set = new LinkedHashSet<>();
            for (String t : types.split(",")) {
                String name = t.trim().toLowerCase(Locale.ROOT);
                int id = Store.parseInt(name, 0);
                if (id >= 1 && id <= Store.THREAD_TYPES.size()) {
                    name = Store.THREAD_TYPES.get(id - 1);
                }
                if (!Store.THREAD_TYPES.contains(name)) {
                    throw ApiException.invalid("type_id", "Unknown thread type: " + t);
                }
                set.add(name);
            }
            q.types = set;
        }
        String order = req.param("order") != null ? req.param("order") : req.param("tab");
        if (order != null) {
            switch (order) {
                case "hot", "hottest" -> q.order = "hot";
                case "new", "newest" -> q.order = "new";
                case "discussed", "commented" -> q.order = "discussed";
                default -> throw ApiException.invalid("order", "Unknown order: " + order);
            }
        }
        String frame = req.param("time_frame");
        if (frame != null) {
            List<String> names = Arrays.asList("overall", "day", "week", "month");
            int value = names.indexOf(frame.toLowerCase(Locale.ROOT));
            q.timeFrame = value >= 0 ? value : Store.parseInt(frame, -1);
            if (q.timeFrame < 0 || q.timeFrame > 3) {
                throw ApiException.invalid("days", "Unknown time frame: " + frame);
            }
        }
        q.groupId = req.id("group_id");
        q.merchantId = req.id("merchant_id");
        q.eventId = req.id("event_id");
        q.userId = req.id("user_id");
        q.query = req.param("query");
        q.hideExpired = req.flag("hide_expired");
        q.hideLocal = req.flag("hide_local");
        q.includeHidden = req.flag("include_hidden");
        int[] paging = paging(req);
        q.page = paging[0];
        q.limit = paging[1];
        return q;
    }

    private static int[] paging(Request req) {
        int page = 1;
        int limit = 20;
        if (req.param("page") != null) {
            page = Store.parseInt(req.param("page"), 0);
            if (page < 1) {
                throw ApiException.invalid("page", "The page starts at 1.");
            }
        }
        if (req.param("limit") != null) {
            limit = Store.parseInt(req.param("limit"), 0);
            if (limit < 1 || limit > MAX_LIMIT) {
                throw ApiException.invalid("limit", "The limit must be from 1 to " + MAX_LIMIT + ".");
            }
        }
        return new int[] {page, limit};
    }

    private Map<String, Object> threadList(Request req, Store.ThreadQuery q) {
        return threadPage(req, store.threads(q, req.user));
    }

    private Map<String, Object> threadPage(Request req, Page<Thread> page) {
        List<Object> list = new ArrayList<>();
        for (Thread t : page.items) {
            list.add(thread(t, req.user, false, req.html));
        }
        return paged(list, page);
    }

    private static Map<String, Object> paged(List<Object> list, Page<?> page) {
        return obj("data", list, "pagination", obj(
                "page", page.page,
                "limit", page.limit,
                "count", page.total,
                "last_page", Math.max(1, (page.total + page.limit - 1) / page.limit),
                "next_page", page.hasMore() ? page.page + 1 : null));
    }

    // ---------------------------------------------------------------- representations

    private List<Object> listBanners(String order, User viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.ListBanner b : store.listBanners(order, viewer)) {
            List<Object> products = new ArrayList<>();
            for (Map<String, Object> x : b.products) {
                Number price = (Number) x.get("price");
                products.add(obj("id", ((Number) x.get("id")).longValue(), "title", x.get("title"),
                        "price_display", store.formatPrice(price == null ? null : price.doubleValue()),
                        "url", x.get("url")));
            }
            list.add(obj("id", b.id, "type", b.type, "position", b.position, "title", b.title,
                    "description", b.description, "url", b.url, "hideable", b.hideable,
                    "partner", b.partner, "products", products));
        }
        return list;
    }

    private List<Object> sponsoredItems(String order, Request req) {
        List<Object> list = new ArrayList<>();
        for (Store.SponsoredItem item : store.sponsoredItems(order, req.user)) {
            list.add(obj("id", item.id, "position", item.position,
                    "thread", thread(store.thread(item.threadId), req.user, false, req.html)));
        }
        return list;
    }

    private Map<String, Object> thread(Thread t, User viewer, boolean full, boolean html) {
        double temperature = store.temperature(t.id);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("_representation", full ? "full" : "list");
        o.put("id", t.id);
        o.put("type", t.type);
        o.put("type_id", t.typeId());
        o.put("title", t.title);
        o.put("main_group_id", t.groupId);
        o.put("user", compactUser(store.users.get(t.userId)));
        Merchant merchant = t.merchantId == null ? null : store.merchants.get(t.merchantId);
        o.put("merchant", merchant == null ? null : obj("id", merchant.id, "name", merchant.name));
        o.put("price", t.price);
        o.put("price_display", store.formatPrice(t.price));
        o.put("display_price_as_free", t.price != null && t.price == 0);
        o.put("next_best_price", t.nextBestPrice);
        Double priceOff = t.price != null && t.nextBestPrice != null && t.nextBestPrice > t.price
                ? Math.round((t.nextBestPrice - t.price) * 100) / 100.0 : null;
        Long percentageOff = priceOff == null ? null : Math.round(priceOff / t.nextBestPrice * 100);
        o.put("price_off", priceOff);
        o.put("price_off_display", priceOff == null ? null : "-" + store.formatPrice(priceOff));
        o.put("percentage_off", percentageOff);
        o.put("percentage_off_display", percentageOff == null ? null : "-" + percentageOff + "%");
        o.put("shipping_price", t.shippingPrice);
        o.put("shipping_price_display", t.shippingPrice == null || t.shippingPrice == 0
                ? null : store.formatPrice(t.shippingPrice));
        o.put("is_shipping_free", t.shippingPrice != null && t.shippingPrice == 0);
        o.put("is_free_shipping_voucher", t.freeShippingVoucher);
        o.put("code", t.code);
        o.put("product_url", t.productUrl);
        o.put("icon_list_url", t.imageUrl);
        o.put("icon_detail_url", t.imageUrl);
        o.put("images", store.browsing.threadImages(t));
        o.put("is_nsfw", t.nsfw);
        o.put("local", t.local);
        o.put("is_trending", store.isTrending(t));
        o.put("show_bumped_status", t.bumped);
        o.put("is_pinned", t.pinned);
        o.put("temperature_rating", temperature);
        o.put("temperature_level", Store.temperatureLevel(temperature));
        o.put("vote_count", t.votes.size());
        o.put("submitted", TimeUnit.MILLISECONDS.toSeconds(t.submittedMillis));
        o.put("expiration_date", t.expiresMillis == null ? null : TimeUnit.MILLISECONDS.toSeconds(t.expiresMillis));
        o.put("expired", store.isExpired(t));
        o.put("comment_count", store.commentCount(t.id));
        o.put("visit_count", t.visits);
        o.put("previous_vote", store.previousVote(t, viewer));
        o.put("is_saved", viewer != null && t.savedBy.contains(viewer.id));
        o.put("is_hidden", viewer != null && t.hiddenBy.contains(viewer.id));
        o.put("share_url", "https://www.shop-portal.example/"
                + (t.type.equals("discussion") ? "discussions" : t.type.equals("feedback") ? "feedback" : "deals") + "/"
                + t.title.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "") + "/" + t.id);
        o.put("is_subscribed", store.isSubscribed(t, viewer));
        o.put("expiration_reported", store.isExpiryReportedBy(t, viewer));
        o.put("can_edit", viewer != null && t.userId == viewer.id);
        if (full) {
            o.put("description", text(t.description, html));
        }
        return o;
    }

    private Map<String, Object> comment(Comment c, User viewer, boolean html) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", c.id);
        o.put("thread_id", c.threadId);
        o.put("user", compactUser(store.users.get(c.userId)));
        o.put("content", c.deleted ? null : text(c.content, html));
        o.put("created", TimeUnit.MILLISECONDS.toSeconds(c.createdMillis));
        o.put("reply_to_comment_id", c.replyToId);
        o.put("reply_count", store.replyCount(c.id));
        o.put("like_count", c.likedBy.size());
        o.put("is_liked", viewer != null && c.likedBy.contains(viewer.id));
        o.put("is_deleted", c.deleted);
        o.put("can_edit", viewer != null && c.userId == viewer.id);
        return o;
    }

    private static Map<String, Object> compactUser(User u) {
        if (u == null) {
            return null;
        }
        return obj("id", u.id, "username", u.username, "icon_list_url", u.avatarUrl, "flags", u.flags);
    }

    /** The public shape ("full"); the caller's own profile comes as "full_private". */
    private Map<String, Object> user(User u, User viewer) {
        boolean own = viewer != null && viewer.id == u.id;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("_representation", own ? "full_private" : "full");
        o.put("id", u.id);
        o.put("username", u.username);
        o.put("title", u.title);
        o.put("description", u.description);
        o.put("joined", TimeUnit.MILLISECONDS.toSeconds(u.joinedMillis));
        o.put("icon_list_url", u.avatarUrl);
        o.put("icon_detail_url", u.avatarUrl);
        o.put("flags", u.flags);
        o.put("thread_count", store.threadCount(u.id));
        o.put("comment_count", store.commentCountOfUser(u.id));
        o.put("follower_count", u.followers.size());
        o.put("followable", viewer != null && !own);
        o.put("followed", viewer != null && u.followers.contains(viewer.id));
        o.put("messageable", viewer != null && !own);
        o.put("muted", viewer != null && store.mutes(viewer.id, u.id));
        o.put("share_url", "https://www.shop-portal.example/" + u.id + "/" + u.username);
        o.put("statistics", store.statistics(u.id));
        if (own) {
            o.put("email", u.email);
            o.put("location", obj("country_code", u.countryCode, "region_name", u.regionName));
            o.put("saved_thread_count", store.savedThreadIds(u.id).size());
        }
        return o;
    }

    private Map<String, Object> merchant(Merchant x) {
        Store.ThreadQuery q = new Store.ThreadQuery();
        q.merchantId = x.id;
        q.limit = 1;
        int deals = 0;
        int vouchers = 0;
        for (Thread t : store.threads.values()) {
            if (Long.valueOf(x.id).equals(t.merchantId) && !store.isExpired(t)) {
                deals += t.type.equals("deal") ? 1 : 0;
                vouchers += t.type.equals("voucher") ? 1 : 0;
            }
        }
        return obj("id", x.id, "name", x.name, "description", x.description,
                "external_url", x.externalUrl, "icon_detail_uri", x.iconUrl,
                "thread_count", store.threads(q, null).total,
                "active_deal_count", deals, "active_voucher_count", vouchers);
    }

    private List<Object> groups(User viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Group g : store.groups.values()) {
            int threads = 0;
            int deals = 0;
            int vouchers = 0;
            int comments = 0;
            for (Thread t : store.threads.values()) {
                if (Long.valueOf(g.id).equals(t.groupId)) {
                    threads++;
                    boolean active = !store.isExpired(t);
                    deals += active && t.type.equals("deal") ? 1 : 0;
                    vouchers += active && t.type.equals("voucher") ? 1 : 0;
                    comments += store.commentCount(t.id);
                }
            }
            list.add(obj("id", g.id, "title", g.title, "icon_list_url", g.iconUrl, "default", g.isDefault,
                    "thread_count", threads, "active_deal_count", deals,
                    "active_voucher_count", vouchers, "comment_count", comments,
                    "followed", viewer != null && g.followers.contains(viewer.id), "follower_count", g.followers.size()));
        }
        return list;
    }

    /** Plain text as stored, or HTML when the request asked for formatted_text=html. */
    private static String text(String plain, boolean html) {
        if (plain == null || !html) {
            return plain;
        }
        return plain.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("\n", "<br/>");
    }

    // ---------------------------------------------------------------- sign-in and sign-up steps

    /**
     * POST auth_flow: one step of the sign-in or sign-up screens. current_screen names the step
     * the person has just completed, with what they entered there (email, password, username) and
     * the ticket that the previous answer gave; the answer names the next screen and its args. The
     * last screen's args carry the member, with the access token the app then signs in with.
     */
    private Object authFlow(Request req) {
        String screen = req.param("current_screen");
        if ("login_start".equals(screen) || "sign_up_start".equals(screen)) {
            Store.AuthFlow f = store.startAuthFlow(screen.equals("sign_up_start"));
            String thirdPartyEmail = thirdPartyEmail(req);
            if (thirdPartyEmail != null) {
                return thirdPartySignIn(f, thirdPartyEmail);
            }
            return nextScreen(f, f.signUp ? "sign_up_email_prompt" : "login_email_username_prompt", obj("email", ""), null);
        }
        Store.AuthFlow f = store.authFlow(req.param("ticket"));
        switch (screen == null ? "" : screen) {
            case "login_email_username_prompt": {
                User u = store.userByLogin(req.param("email"));
                if (u == null) {
                    throw ApiException.invalid("email", "No member has this e-mail address or username.");
                }
                f.user = u;
                // The password screen reads the e-mail address under "password", its own under "secret".
                return nextScreen(f, "login_password_prompt", obj("password", u.email, "secret", ""), null);
            }
            case "login_password_prompt": {
                if (f.user == null || !store.passwordMatches(f.user, req.param("password"))) {
                    throw ApiException.invalid("password", "The password is wrong.");
                }
                return nextScreen(f, "login_confirmation", obj("user", member(f.user), "terms_accepted", true), null);
            }
            case "login_forgot_password": {
                if (f.user == null) {
                    throw ApiException.invalid("email", "Enter your e-mail address or username first.");
                }
                store.requestPasswordReset(f.user);
                return nextScreen(f, "login_reset_password_confirmation",
                        obj("first_name", f.user.email, "last_name", f.user.username), null);
            }
            case "sign_up_email_prompt": {
                String email = req.param("email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw ApiException.invalid("email", "This is not a valid e-mail address.");
                }
                if (store.userByLogin(email) != null) {
                    throw ApiException.invalid("email", "This e-mail address is already used.");
                }
                f.email = email.trim();
                return nextScreen(f, "sign_up_password_prompt", obj("password", f.email), null);
            }
            case "sign_up_password_prompt": {
                String password = req.param("password");
                if (f.email == null || password == null || password.length() < 6) {
                    throw ApiException.invalid("password", "The password needs 6 characters or more.");
                }
                f.password = password;
                String suggestion = f.email.substring(0, f.email.indexOf('@')).replaceAll("[^A-Za-z0-9]", "");
                return nextScreen(f, "sign_up_username_prompt", obj("username", suggestion),
                        obj("numbered", obj("count", 3, "position", 20)));
            }
            case "sign_up_username_prompt":
            case "social_sign_up_username_prompt": {
                String username = req.param("username");
                if ((f.password == null && !f.thirdParty) || username == null || !username.matches("[A-Za-z0-9_]{3,20}")) {
                    throw ApiException.invalid("username", "A username has 3 to 20 letters, digits or underscores.");
                }
                User u = store.signUp(f.email, f.password, username);
                f.user = u;
                return nextScreen(f, "sign_up_confirmation", obj("user", member(u),
                        "first_name", "Welcome, " + u.username + "!",
                        "last_name", "We have sent an e-mail to " + u.email + " to activate your account.",
                        "terms_accepted", true, "newsletter", false), null);
            }
            default:
                throw ApiException.invalid("current_screen", "Unknown screen: " + screen);
        }
    }

    // ---------------------------------------------------------------- third-party sign-in

    /**
     * The e-mail address of the account that the first step's third-party token (apple_token,
     * facebook_token or google_token) stands for, or null when the step sent none. The stand-in
     * sign-ins of stubs/signin make their tokens as "provider:e-mail address"; one of another form,
     * or of another provider than its parameter names, is refused.
     */
    private static String thirdPartyEmail(Request req) {
        for (String provider : new String[] {"apple", "facebook", "google"}) {
            String token = req.param(provider + "_token");
            if (token == null) {
                continue;
            }
            if (!token.startsWith(provider + ":") || token.indexOf('@') < 0) {
                throw ApiException.invalid(provider + "_token", "The " + provider + " sign-in could not be checked.");
            }
            return token.substring(provider.length() + 1).trim();
        }
        return null;
    }

    /** The account's member is signed in; an unknown address goes on to choose a username, as a new member. */
    private Map<String, Object> thirdPartySignIn(Store.AuthFlow f, String email) {
        User u = store.userByLogin(email);
        if (u != null) {
            f.user = u;
            return nextScreen(f, "login_confirmation", obj("user", member(u), "terms_accepted", true), null);
        }
        f.email = email;
        f.thirdParty = true;
        String suggestion = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9]", "");
        return nextScreen(f, "social_sign_up_username_prompt", obj("username", suggestion, "display_name", suggestion),
                obj("numbered", obj("count", 3, "position", 20)));
    }

    private static Map<String, Object> nextScreen(Store.AuthFlow f, String name, Map<String, Object> args, Object extra) {
        args.put("ticket", f.ticket);
        args.put("flow_id", f.flowId);
        return obj("data", obj("next_screen", name, "args", args, "extra", extra));
    }

    /** The signed-in member as the last step gives it, with their access token. */
    private Map<String, Object> member(User u) {
        return obj("id", u.id, "username", u.username, "email", u.email, "access_token", store.signIn(u));
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    // ---------------------------------------------------------------- devices

    /** POST devices: the device's ids and, when sent, its member's preferences. */
    private Map<String, Object> registerDevice(Request req) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String name : new String[] {"platform", "adjust_id", "batch_installation_id", "locale", "query_parameters",
                "ocular_context", "start_tab", "night_mode"}) {
            fields.put(name, req.param(name));
        }
        for (String name : new String[] {"notifications_enabled", "new_deals", "hot_deals", "followed_comments", "alerts",
                "private_messages"}) {
            if (req.param(name) != null) {
                fields.put(name, req.flag(name));
            }
        }
        return store.registerDevice(req.param("push_token"), req.user, fields);
    }
}
