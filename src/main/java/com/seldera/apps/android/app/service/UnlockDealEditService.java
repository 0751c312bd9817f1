/*
 * Asks the server, on the IntentService worker thread, to unlock the deal whose id was passed to
 * start(). onHandleIntent reads the id from the intent extras and calls ApiClient.unlockDeal with
 * this service as the listener. The listener side is small: parseResponse accepts only response
 * type 17, and refreshAccount logs the user out through AccountUtils.
 */
package com.seldera.apps.android.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.JsonReader;

import com.seldera.apps.android.api.ApiClient;
import com.seldera.apps.android.api.ResponseListener;
import com.seldera.apps.android.reporting.ErrorReporter;
import com.seldera.apps.android.tools.AccountUtils;

public class UnlockDealEditService extends IntentService implements ResponseListener {

    public UnlockDealEditService() {
        super(UnlockDealEditService.class.getSimpleName());
    }

    public static void start(Context context, long dealId) {
        Intent intent = new Intent(context, UnlockDealEditService.class);
        intent.putExtra("deal_id", dealId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            // An intent without a deal_id extra is dropped. Otherwise getLong would return its
            // default of 0 and that id would reach the API.
            if (extras != null && extras.containsKey("deal_id")) {
                try {
                    // Any exception is reported rather than rethrown, which ends the work for this
                    // intent.
                    ApiClient.getInstance(getBaseContext()).unlockDeal(this, extras.getLong("deal_id"), false);
                } catch (Exception e) {
                    ErrorReporter.report(e, true);
                }
            }
        }
    }

    @Override
    public final void refreshAccount() {
        AccountUtils.logout(getBaseContext());
    }

    @Override
    public final int parseResponse(JsonReader jsonReader, int responseType, long destId1, long destId2) {
        // Response type 17 yields 1 without reading the JSON; any other type throws
        // IllegalArgumentException.
        switch (responseType) {
            case 17:
                return 1;
            default:
                throw new IllegalArgumentException("Unknown response type : " + responseType);
        }
    }
}
