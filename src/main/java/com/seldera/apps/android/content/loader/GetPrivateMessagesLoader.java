package com.seldera.apps.android.content.loader;

import android.content.Context;
import android.os.Bundle;

import com.pelnono.apps.android.app.PepperApplication;
import com.seldera.apps.android.content.loader.base.BaseLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import reply.ConversationRetrofitService;
import retrofit2.Response;

/**
 * Reads the messages of a private message thread ("arg:thread_id") from the server (GET
 * conversations/{id}/messages), oldest first: "arg:messages" holds each as its sender and text,
 * "arg:last_date" the date of the newest (seconds). "arg:status" is 1, or 0 when it failed.
 */
public final class GetPrivateMessagesLoader extends BaseLoader {

    private long threadId;

    public GetPrivateMessagesLoader(Context context, Bundle args) {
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
            Response<ResponseBody> response = PepperApplication.component.retrofit.get()
                    .create(ConversationRetrofitService.class).messages(threadId).execute();
            if (response.isSuccessful()) {
                JSONArray messages = new JSONObject(response.body().string()).getJSONArray("data");
                String[] lines = new String[messages.length()];
                long lastDate = 0;
                for (int i = 0; i < lines.length; i++) {
                    JSONObject message = messages.getJSONObject(i);
                    lines[i] = message.getJSONObject("user").optString("username") + ": " + message.optString("content");
                    lastDate = Math.max(lastDate, message.optLong("created"));
                }
                resultBundle.putStringArray("arg:messages", lines);
                resultBundle.putLong("arg:last_date", lastDate);
                status = 1;
            }
        } catch (Exception e) {
            status = 0;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }
}
