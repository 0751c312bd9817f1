package com.seldera.apps.android.api;

import android.content.Context;
import android.util.JsonReader;

import com.pelnono.apps.android.app.PepperApplication;
import com.seldera.apps.android.api.exception.HttpStatusCodeException;
import com.seldera.apps.android.api.exception.NullCookieException;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * The older version's client of the REST API, with the requests that its services make. It goes
 * through the application's HTTP client, which sends the signed-in member's token.
 */
public final class ApiClient {
    /** The answer of a push policy request. */
    private static final int RESPONSE_PUSH = 14;
    /** The answer of a deal's edit lock given back. */
    private static final int RESPONSE_UNLOCK_DEAL = 17;

    private static ApiClient instance;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** Sends the push policy of a device whose member is not signed in: the deal flags. */
    public void requestPush(ResponseListener listener, String pushCookie, boolean newDeal, boolean hotDeal)
            throws IOException, HttpStatusCodeException, NullCookieException {
        send(listener, pushPolicy(pushCookie, newDeal, hotDeal));
    }

    /** Sends the push policy of a signed-in member's device: the deal flags and the account's. */
    public void requestPushWithAccount(ResponseListener listener, String pushCookie, boolean newDeal,
                                       boolean hotDeal, boolean followedComments, boolean alerts,
                                       boolean privateMessages)
            throws IOException, HttpStatusCodeException, NullCookieException {
        send(listener, pushPolicy(pushCookie, newDeal, hotDeal)
                .add("followed_comments", String.valueOf(followedComments))
                .add("alerts", String.valueOf(alerts))
                .add("private_messages", String.valueOf(privateMessages)));
    }

    /**
     * Gives back the edit lock that the member's deal form took ({@code DELETE threads/{id}/edit_lock});
     * {@code force} is the older API's flag, which the REST API's request does not carry.
     */
    public void unlockDeal(ResponseListener listener, long dealId, boolean force)
            throws IOException, HttpStatusCodeException {
        Retrofit retrofit = PepperApplication.component.retrofit.get();
        send(listener, new Request.Builder().url(retrofit.baseUrl() + "threads/" + dealId + "/edit_lock").delete().build(),
                RESPONSE_UNLOCK_DEAL, dealId);
    }

    private static FormBody.Builder pushPolicy(String pushCookie, boolean newDeal, boolean hotDeal)
            throws NullCookieException {
        if (pushCookie == null) {
            throw new NullCookieException();
        }
        return new FormBody.Builder().add("push_cookie", pushCookie)
                .add("new_deals", String.valueOf(newDeal))
                .add("hot_deals", String.valueOf(hotDeal));
    }

    private void send(ResponseListener listener, FormBody.Builder form) throws IOException, HttpStatusCodeException {
        Retrofit retrofit = PepperApplication.component.retrofit.get();
        send(listener, new Request.Builder().url(retrofit.baseUrl() + "push_policy").put(form.build()).build(), RESPONSE_PUSH, -1);
    }

    private void send(ResponseListener listener, Request request, int responseType, long destId)
            throws IOException, HttpStatusCodeException {
        Retrofit retrofit = PepperApplication.component.retrofit.get();
        try (Response response = ((OkHttpClient) retrofit.callFactory()).newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                if (response.code() == 401) {
                    listener.refreshAccount();
                }
                HttpStatusCodeException e = new HttpStatusCodeException(response.code());
                e.message = response.message();
                e.responseBody = body;
                throw e;
            }
            listener.parseResponse(new JsonReader(new StringReader(body)), responseType, destId, -1);
        }
    }
}
