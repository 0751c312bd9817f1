/*
 * Stand-in for the app's REST API server: the members' private conversations, part of the
 * in-memory store behind ApiServer, seeded from the "conversations" section of seed.json.
 */
package stubs.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Conversations between two members and their messages. A conversation is unread for a member
 * until they read it after its last message from the other member; deleting it takes it out of
 * the deleter's inbox until a new message comes. Locked by its store.
 */
public final class Conversations {

    public static final class Conversation {
        public long id;
        public long[] userIds;
        public final List<Message> messages = new ArrayList<>();
        public final Set<Long> readBy = new HashSet<>();
        public final Set<Long> deletedBy = new HashSet<>();

        public boolean has(long userId) {
            return userIds[0] == userId || userIds[1] == userId;
        }

        public long other(long userId) {
            return userIds[0] == userId ? userIds[1] : userIds[0];
        }

        public long updatedMillis() {
            return messages.get(messages.size() - 1).createdMillis;
        }
    }

    public static final class Message {
        public long id;
        public long conversationId;
        public long userId;
        public String content;
        public long createdMillis;
    }

    private final Store store;
    final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    private long nextConversationId = 1;
    private long nextMessageId = 1;

    Conversations(Store store) {
        this.store = store;
    }

    /** Reads the seed's conversations: users (two ids), read_by, messages {user_id, content, age_hours}. */
    @SuppressWarnings("unchecked")
    void load(List<Map<String, Object>> seed, long now) {
        for (Map<String, Object> m : seed) {
            Conversation c = new Conversation();
            c.id = ((Number) m.get("id")).longValue();
            List<Number> users = (List<Number>) m.get("users");
            c.userIds = new long[] {users.get(0).longValue(), users.get(1).longValue()};
            for (Number id : (List<Number>) m.getOrDefault("read_by", List.of())) {
                c.readBy.add(id.longValue());
            }
            for (Map<String, Object> x : (List<Map<String, Object>>) m.get("messages")) {
                Message message = new Message();
                message.id = nextMessageId++;
                message.conversationId = c.id;
                message.userId = ((Number) x.get("user_id")).longValue();
                message.content = (String) x.get("content");
                message.createdMillis = now - (long) (((Number) x.get("age_hours")).doubleValue() * TimeUnit.HOURS.toMillis(1));
                c.messages.add(message);
            }
            conversations.put(c.id, c);
            nextConversationId = Math.max(nextConversationId, c.id + 1);
        }
    }

    /** The member's inbox, the latest updated first. */
    public List<Conversation> inbox(long userId) {
        synchronized (store) {
            List<Conversation> list = new ArrayList<>();
            for (Conversation c : conversations.values()) {
                if (c.has(userId) && !c.deletedBy.contains(userId)) {
                    list.add(c);
                }
            }
            list.sort(Comparator.comparingLong(Conversation::updatedMillis).reversed());
            return list;
        }
    }

    public int unreadCount(long userId) {
        synchronized (store) {
            int count = 0;
            for (Conversation c : inbox(userId)) {
                count += c.readBy.contains(userId) ? 0 : 1;
            }
            return count;
        }
    }

    /** One of the member's conversations; another's is not found. */
    public Conversation get(long id, long userId) {
        synchronized (store) {
            Conversation c = conversations.get(id);
            if (c == null || !c.has(userId) || c.deletedBy.contains(userId)) {
                throw Store.ApiException.notFound("Conversation");
            }
            return c;
        }
    }

    public Conversation markRead(long id, long userId) {
        synchronized (store) {
            Conversation c = get(id, userId);
            c.readBy.add(userId);
            return c;
        }
    }

    public void delete(long id, long userId) {
        synchronized (store) {
            get(id, userId).deletedBy.add(userId);
        }
    }

    /** Adds the member's message: read by them, unread and back in the inbox for the other. */
    public Message post(long id, long userId, String content) {
        synchronized (store) {
            if (content == null || content.trim().isEmpty()) {
                throw Store.ApiException.invalid("content", "The message is empty.");
            }
            Conversation c = conversations.get(id);
            if (c == null || !c.has(userId)) {
                throw Store.ApiException.notFound("Conversation");
            }
            Message message = new Message();
            message.id = nextMessageId++;
            message.conversationId = id;
            message.userId = userId;
            message.content = content.trim();
            message.createdMillis = Math.max(System.currentTimeMillis(), c.updatedMillis() + 1);
            c.messages.add(message);
            c.readBy.clear();
            c.readBy.add(userId);
            c.deletedBy.clear();
            return message;
        }
    }

    /** Starts a conversation with the recipient, or goes on with the one the two already have. */
    public Conversation start(long userId, long recipientId, String content) {
        synchronized (store) {
            if (recipientId == userId) {
                throw Store.ApiException.invalid("recipient_id", "You cannot write to yourself.");
            }
            store.user(recipientId);
            if (content == null || content.trim().isEmpty()) {
                throw Store.ApiException.invalid("content", "The message is empty.");
            }
            Conversation c = null;
            for (Conversation x : conversations.values()) {
                if (x.has(userId) && x.has(recipientId)) {
                    c = x;
                }
            }
            if (c == null) {
                c = new Conversation();
                c.id = nextConversationId++;
                c.userIds = new long[] {userId, recipientId};
                conversations.put(c.id, c);
                Message message = new Message();
                message.id = nextMessageId++;
                message.conversationId = c.id;
                message.userId = userId;
                message.content = content.trim();
                message.createdMillis = System.currentTimeMillis();
                c.messages.add(message);
                c.readBy.add(userId);
                return c;
            }
            post(c.id, userId, content);
            return c;
        }
    }

    /** Members whose username holds the query (case aside), by username; the caller left out. */
    public List<Store.User> searchUsers(String query, Long exceptUserId) {
        synchronized (store) {
            String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (u.username.toLowerCase(Locale.ROOT).contains(q) && (exceptUserId == null || u.id != exceptUserId)) {
                    list.add(u);
                }
            }
            list.sort(Comparator.comparing(u -> u.username.toLowerCase(Locale.ROOT)));
            return list;
        }
    }
}
