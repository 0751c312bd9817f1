/*
 * Loads one conversation's messages, stores the thread and its two participants through a single
 * provider batch, and returns the messages as text. The HTTP code picks the result: 404 or an
 * empty list gives 12288, 401 or 403 gives 12289, and any other unsuccessful code leaves 0.
 * storeMember queries the members table at once, outside the batch, to choose what to queue. Its
 * operations join the same list as the thread row's delete and insert.
 */
package com.seldera.apps.android.content.loader;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.pelnono.apps.android.app.PepperApplication;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.MembersTable;
import com.seldera.apps.android.tables.PrivateMessageThreadsTable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import reply.ConversationRetrofitService;
import retrofit2.Response;

/**
 * Fetches one private message thread ("arg:thread_id") from the server (GET
 * conversations/{id}/messages) into SelderaContentProvider: the thread row, who started it (its
 * first message's sender and recipient, "from_connected_member" when that is the signed-in
 * member) and the two members; "arg:messages" holds each message, oldest first, as its sender and
 * text, "arg:last_date" the date of the newest (seconds). "arg:status" is 1 when stored, 12288 when
 * the server has no such thread for the member, 12289 when they are not signed in, else 0.
 */
public final class PrivateMessageThreadLoader extends BaseLoader {

    /**
     * Used as the request's path id and the thread row's _id; it is -1 when "arg:thread_id" is
     * absent.
     */
    private long threadId;

    public PrivateMessageThreadLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void restoreState(Bundle bundle) {
        threadId = bundle.getLong("arg:thread_id", -1);
    }

    @Override
    public Object loadInBackground() {
        int status = 0;
        try {
            // execute() runs the call synchronously on the loader's thread.
            Response<ResponseBody> response = PepperApplication.component.retrofit.get()
                    .create(ConversationRetrofitService.class).messages(threadId).execute();
            // These codes are checked before isSuccessful because isSuccessful would only report
            // false for them, which loses the distinction between missing and not signed in.
            if (response.code() == 404) {
                status = 12288;
            } else if (response.code() == 401 || response.code() == 403) {
                status = 12289;
            } else if (response.isSuccessful()) {
                JSONArray messages = new JSONObject(response.body().string()).getJSONArray("data");
                // An empty list is treated like a missing thread, because the starter, recipient
                // and last_post all come from the messages.
                if (messages.length() == 0) {
                    status = 12288;
                } else {
                    // The first element gives thread_from and thread_to, and the last element's id
                    // becomes last_post.
                    JSONObject first = messages.getJSONObject(0);
                    JSONObject from = first.getJSONObject("user");
                    JSONObject to = first.getJSONObject("recipient");
                    // getUserId can be null when no one is signed in; the null check before the
                    // comparison keeps the unboxing from throwing.
                    Long memberId = PepperApplication.component.sessionManager.get().currentSession().getUserId();
                    // One batch, so that the joined thread URI that the screen reads is notified.
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    // Member operations are queued before the thread's, and applyBatch runs them
                    // in list order.
                    storeMember(operations, from);
                    storeMember(operations, to);
                    ContentValues thread = new ContentValues(5);
                    thread.put("_id", threadId);
                    thread.put("thread_from", from.getLong("id"));
                    thread.put("thread_to", to.getLong("id"));
                    thread.put("last_post", messages.getJSONObject(messages.length() - 1).getLong("id"));
                    // Example: signed-in id 42 and sender id 42 give 1; a recipient of 42, or no
                    // user id, gives 0.
                    thread.put("from_connected_member", memberId != null && memberId == from.getLong("id") ? 1 : 0);
                    // The thread row is deleted and inserted again instead of being merged with
                    // the stored one.
                    operations.add(ContentProviderOperation.newDelete(PrivateMessageThreadsTable.CONTENT_URI)
                            .withSelection("_id = ?", new String[] { String.valueOf(threadId) }).build());
                    operations.add(ContentProviderOperation.newInsert(PrivateMessageThreadsTable.CONTENT_URI).withValues(thread).build());
                    // An exception from the batch ends in status 0, and "arg:messages" and
                    // "arg:last_date" are never set.
                    context.getContentResolver().applyBatch("com.seldera.apps.android.content.seldera.db", operations);
                    String[] lines = new String[messages.length()];
                    long lastDate = 0;
                    for (int i = 0; i < lines.length; i++) {
                        JSONObject message = messages.getJSONObject(i);
                        // Each line reads "username: content", for example "user1: hi"; missing
                        // keys give empty strings on either side.
                        lines[i] = message.getJSONObject("user").optString("username") + ": " + message.optString("content");
                        // The maximum is taken over all messages, so the order does not matter.
                        // For example, created values 100, 250 and 180 give 250. Missing values
                        // count as 0.
                        lastDate = Math.max(lastDate, message.optLong("created"));
                    }
                    resultBundle.putStringArray("arg:messages", lines);
                    resultBundle.putLong("arg:last_date", lastDate);
                    status = 1;
                }
            }
        } catch (Exception e) {
            status = 0;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }

    /**
     * When a row with the member's id already exists, only its username is updated, so its other
     * stored columns stay. Otherwise a delete and an insert of id and username are queued.
     */
    private void storeMember(ArrayList<ContentProviderOperation> operations, JSONObject member) {
        String[] id = { String.valueOf(member.optLong("id")) };
        Cursor cursor = context.getContentResolver().query(MembersTable.CONTENT_URI, new String[] { "_id" }, "_id = ?", id, null);
        // A null cursor counts as no stored row, so the member is queued for deletion and
        // insertion.
        boolean stored = cursor != null && cursor.moveToFirst();
        // The cursor is closed before any operation is queued.
        if (cursor != null) {
            cursor.close();
        }
        if (stored) {
            operations.add(ContentProviderOperation.newUpdate(MembersTable.CONTENT_URI).withSelection("_id = ?", id)
                    .withValue("username", member.optString("username")).build());
            return;
        }
        operations.add(ContentProviderOperation.newDelete(MembersTable.CONTENT_URI).withSelection("_id = ?", id).build());
        operations.add(ContentProviderOperation.newInsert(MembersTable.CONTENT_URI)
                .withValue("_id", member.optLong("id")).withValue("username", member.optString("username")).build());
    }
}
