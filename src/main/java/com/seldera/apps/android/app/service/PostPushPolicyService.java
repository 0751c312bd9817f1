/*
 * Sends the user's push-notification choices to the server on the IntentService worker thread.
 * start() queues an intent. onHandleIntent reads the flags from default shared preferences, gates
 * them on the master switch and on whether the session is authenticated, and then picks either the
 * account request or the anonymous request. This service is handed to ApiClient as its
 * ResponseListener: parseResponse accepts only response type 14, and refreshAccount signs the
 * session out. Failures from the request are passed to ErrorReporter and do not escape the worker.
 */
package com.seldera.apps.android.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.JsonReader;

import com.seldera.apps.android.api.ApiClient;
import com.seldera.apps.android.api.ResponseListener;
import com.seldera.apps.android.api.exception.HttpStatusCodeException;
import com.seldera.apps.android.api.exception.NullCookieException;
import com.seldera.apps.android.reporting.ErrorReporter;
import com.pelnono.apps.android.app.PepperApplication;

public class PostPushPolicyService extends IntentService implements ResponseListener {
    public PostPushPolicyService() {
        super(PostPushPolicyService.class.getSimpleName());
    }

    public static void start(Context context) {
        context.startService(new Intent(context, PostPushPolicyService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final Context context = getBaseContext();
            final SharedPreferences settingsSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            final boolean isAuthenticated = PepperApplication.component.sessionManager.get().isUserAuthenticated();

            try {
                // The master switch "notifications_enable" defaults to off, so with nothing stored
                // every deal flag is false. Once the switch is on, hot deals default on and new
                // deals default off. For example, with the switch true and no other keys stored,
                // newDeal is false and hotDeal is true.
                final boolean isDeal = settingsSharedPreferences.getBoolean("notifications_enable", false);
                final boolean newDeal = isDeal && settingsSharedPreferences.getBoolean("notifications_deal_new", false);
                final boolean hotDeal = isDeal && settingsSharedPreferences.getBoolean("notifications_deal_hot", true);

                // Account flags need both an authenticated session and the master switch, so an
                // anonymous user always computes them as false. The anonymous request below does
                // not carry them at all.
                final boolean account = isAuthenticated && settingsSharedPreferences.getBoolean("notifications_enable", false);
                final boolean followedComments = account && settingsSharedPreferences.getBoolean("notifications_comments", true);
                final boolean alerts = account && settingsSharedPreferences.getBoolean("notifications_alerts", true);
                final boolean privateMessages = account && settingsSharedPreferences.getBoolean("notifications_private_messages", true);

                final ApiClient apiClient = ApiClient.getInstance(context);
                if (isAuthenticated) {
                    // getString returns null when no push cookie has been stored, and that null is
                    // passed on to the request as is.
                    String pushCookie = settingsSharedPreferences.getString("push_cookie", null);
                    apiClient.requestPushWithAccount(this, pushCookie, newDeal, hotDeal, followedComments, alerts, privateMessages);
                } else {
                    String pushCookie = settingsSharedPreferences.getString("push_cookie", null);
                    apiClient.requestPush(this, pushCookie, newDeal, hotDeal);
                }
            } catch (HttpStatusCodeException e) {
                ErrorReporter.report(e, true);
            } catch (NullCookieException e) {
                ErrorReporter.report(e, true);
            } catch (Exception e) {
                ErrorReporter.report(e, true);
            }
        }
    }

    @Override
    public final void refreshAccount() {
        PepperApplication.component.sessionManager.get().signOut(getBaseContext());
    }

    @Override
    public final int parseResponse(JsonReader jsonReader, int responseType, long destId1, long destId2) {
        switch (responseType) {
            case 14:
                return 1;
            default:
                throw new IllegalArgumentException("Unknown response type : " + responseType);
        }
    }
}
