/*
 * Downloads one deal and its comments, then rewrites the local rows in a single provider batch.
 * The deal comes back as a typed object from a suspending Retrofit call and the comments as raw
 * JSON. Each call runs to completion on the loader thread through BlockingRunner. The batch
 * deletes the deal row and all its comments, inserts the deal with its title, and then writes each
 * comment's author to members and the comment itself. Nothing is written until every response has
 * been parsed, because applyBatch is the last step.
 */
package com.seldera.apps.android.content.loader;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.network.apirepresentation.ThreadResponseApiRepresentation;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.CommentsTable;
import com.seldera.apps.android.tables.DealsTable;
import com.seldera.apps.android.tables.MembersTable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

import app.coroutines.BlockingRunner;
import app.remote.ThreadRetrofitService;
import kotlin.coroutines.EmptyCoroutineContext;
import okhttp3.ResponseBody;

/**
 * Reads a deal ("arg:deal_id") and its first comments, oldest first, from the server (GET
 * threads/{id}, GET threads/{id}/comments) into the deals, comments and members tables of
 * SelderaContentProvider, in place of the deal's rows there. "arg:status" is 1, or 0 when it failed.
 */
public final class GetDealCommentsLoader extends BaseLoader {

    /**
     * Set by restoreState from the arguments, and -1 when they lack arg:deal_id.
     */
    private long dealId;

    public GetDealCommentsLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void restoreState(Bundle bundle) {
        dealId = bundle.getLong("arg:deal_id", -1);
    }

    @Override
    public Object loadInBackground() {
        int status = 0;
        try {
            ThreadRetrofitService service = PepperApplication.component.threadRetrofitService.get();
            // Each runBlocking call blocks this background thread until the suspending call
            // returns or throws. The thread request runs before the comments request.
            ThreadResponseApiRepresentation deal = BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> service.getThread(dealId, continuation));
            ResponseBody body = BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> service.getComments(dealId, 1, 50, "oldest", continuation));
            JSONArray comments = new JSONObject(body.string()).getJSONArray("data");
            String[] id = { String.valueOf(dealId) };
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // The deletes come before the inserts in the same batch. Comments removed on the
            // server therefore vanish locally, and re-inserting the same _id values does not
            // collide.
            operations.add(ContentProviderOperation.newDelete(DealsTable.CONTENT_URI).withSelection("_id = ?", id).build());
            operations.add(ContentProviderOperation.newDelete(CommentsTable.CONTENT_URI).withSelection("deal_id = ?", id).build());
            // The deal row is rebuilt with only _id and title, so any other deal columns it held
            // before are left null.
            operations.add(ContentProviderOperation.newInsert(DealsTable.CONTENT_URI)
                    .withValue("_id", dealId).withValue("title", deal.getData().getTitle()).build());
            HashSet<Long> newMembers = new HashSet<>();
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.getJSONObject(i);
                JSONObject user = comment.getJSONObject("user");
                String[] memberId = { String.valueOf(user.getLong("id")) };
                // This query sees only members already in the database, not inserts queued earlier
                // in this batch. newMembers tracks the ids this loop has already queued for
                // insert.
                Cursor cursor = context.getContentResolver().query(MembersTable.CONTENT_URI, new String[] { "_id" }, "_id = ?", memberId, null);
                boolean known = cursor != null && cursor.getCount() > 0;
                if (cursor != null) {
                    cursor.close();
                }
                // A member is updated when already stored or already queued, and inserted only the
                // first time it appears. For example, with authors 7, 9, 7 and only 9 stored, 7 is
                // inserted, 9 is updated, and the second 7 is updated, which applies after its
                // insert.
                if (known || !newMembers.add(user.getLong("id"))) {
                    operations.add(ContentProviderOperation.newUpdate(MembersTable.CONTENT_URI).withSelection("_id = ?", memberId)
                            .withValue("username", user.optString("username")).build());
                } else {
                    operations.add(ContentProviderOperation.newInsert(MembersTable.CONTENT_URI)
                            .withValue("_id", user.getLong("id")).withValue("username", user.optString("username")).build());
                }
                // Six values go into the six comment columns this loader fills. optLong and optInt
                // give 0 when created or like_count is missing.
                ContentValues values = new ContentValues(6);
                values.put("_id", comment.getLong("id"));
                values.put("deal_id", dealId);
                values.put("member_id", user.getLong("id"));
                values.put("added_date", comment.optLong("created"));
                values.put("text", comment.optString("content"));
                values.put("likes_count", comment.optInt("like_count"));
                operations.add(ContentProviderOperation.newInsert(CommentsTable.CONTENT_URI).withValues(values).build());
            }
            // Any exception from the requests, the JSON or the batch ends in status 0. A failure
            // inside applyBatch can leave earlier operations applied, depending on the provider.
            context.getContentResolver().applyBatch("com.seldera.apps.android.content.seldera.db", operations);
            status = 1;
        } catch (Exception e) {
            status = 0;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }
}
