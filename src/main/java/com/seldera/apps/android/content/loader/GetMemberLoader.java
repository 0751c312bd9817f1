/*
 * Fetches one member from the server on the loader's background thread and replaces its row in the
 * local members table. loadInBackground uses the id that restoreState read. It waits for the
 * suspend getUser call, maps the response's "data" object to six columns, then deletes and inserts
 * the row. The outcome goes into the shared resultBundle.
 */
package com.seldera.apps.android.content.loader;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.pelnono.apps.android.app.PepperApplication;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.MembersTable;

import org.json.JSONObject;

import app.coroutines.BlockingRunner;
import app.remote.UserRetrofitService;
import kotlin.coroutines.EmptyCoroutineContext;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reads a member ("arg:member_id") from the server (GET users/{id}) into the members table of
 * SelderaContentProvider, in place of the row it held. "arg:status" is 1, or 0 when it failed.
 */
public final class GetMemberLoader extends BaseLoader {

    /**
     * Used both as the request's path id and as the stored row's _id; it is -1 when the arguments
     * lack "arg:member_id".
     */
    private long memberId;

    public GetMemberLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void restoreState(Bundle bundle) {
        memberId = bundle.getLong("arg:member_id", -1);
    }

    @Override
    public Object loadInBackground() {
        int status = 0;
        try {
            UserRetrofitService service = PepperApplication.component.retrofit.get().create(UserRetrofitService.class);
            // runBlocking with an empty context blocks the calling background thread until getUser
            // returns its raw response.
            Response<ResponseBody> response = BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> service.getUser(memberId, continuation));
            if (response.isSuccessful()) {
                // Only the "data" object is read; if it is missing or the JSON is malformed, this
                // throws and the result is status 0.
                JSONObject member = new JSONObject(response.body().string()).getJSONObject("data");
                ContentValues values = new ContentValues(6);
                values.put("_id", memberId);
                values.put("username", member.optString("username"));
                // A missing key stores null here and in description; a missing username becomes
                // the empty string, and a missing joined or flags becomes 0.
                values.put("profile_image", member.optString("icon_detail_url", null));
                values.put("description", member.optString("description", null));
                values.put("created_date", member.optLong("joined"));
                values.put("flags", member.optInt("flags"));
                String[] id = { String.valueOf(memberId) };
                // The row is deleted and then inserted, so values the old row held in any other
                // column are not carried over.
                context.getContentResolver().delete(MembersTable.CONTENT_URI, "_id = ?", id);
                context.getContentResolver().insert(MembersTable.CONTENT_URI, values);
                status = 1;
            }
        } catch (Exception e) {
            // Network, JSON and provider exceptions all give 0; a non-2xx response also leaves 0
            // without throwing.
            status = 0;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }
}
