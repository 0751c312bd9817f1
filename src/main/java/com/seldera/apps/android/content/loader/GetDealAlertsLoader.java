/*
 * Fetches the keyword alerts through a Retrofit service created from the application component,
 * parses the JSON reply and then replaces the deal_alerts rows. The table is touched only after
 * the whole reply has been parsed. A failed request or malformed JSON therefore leaves the
 * previous alerts in place.
 */
package com.seldera.apps.android.content.loader;

import android.content.ContentValues;
import android.content.Context;

import com.pelnono.apps.android.app.PepperApplication;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.DealAlertsTable;

import org.json.JSONArray;
import org.json.JSONObject;

import app.remote.KeywordAlertsRetrofitService;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reads the member's deal alerts from the server (GET keyword_alerts) into the deal_alerts table of
 * SelderaContentProvider, in place of those it held: the alert's id, its keyword as the caption,
 * enabled. "arg:status" is 1 when the server answered, else 0.
 */
public final class GetDealAlertsLoader extends BaseLoader {

    public GetDealAlertsLoader(Context context) {
        // The loader takes no arguments, so null is passed on as its args.
        super(context, null);
    }

    @Override
    public Object loadInBackground() {
        int status = 0;
        try {
            KeywordAlertsRetrofitService service = PepperApplication.component.retrofit.get().create(KeywordAlertsRetrofitService.class);
            Response<ResponseBody> response = service.list().execute();
            if (response.isSuccessful()) {
                // The reply must be an object with a data array. A missing key throws
                // JSONException, which the catch below turns into status 0.
                JSONArray alerts = new JSONObject(response.body().string()).getJSONArray("data");
                ContentValues[] rows = new ContentValues[alerts.length()];
                for (int i = 0; i < rows.length; i++) {
                    JSONObject alert = alerts.getJSONObject(i);
                    rows[i] = new ContentValues(3);
                    rows[i].put("_id", alert.getLong("id"));
                    // optString returns an empty string when an alert has no keyword, and every
                    // alert is stored as enabled.
                    rows[i].put("alert_caption", alert.optString("keyword"));
                    rows[i].put("enabled", 1);
                }
                // Deleting first and inserting afterwards makes alerts removed on the server
                // disappear here as well. An empty data array leaves the table empty. The two
                // calls are separate, so a failure between them also leaves the table empty.
                context.getContentResolver().delete(DealAlertsTable.CONTENT_URI, null, null);
                context.getContentResolver().bulkInsert(DealAlertsTable.CONTENT_URI, rows);
                status = 1;
            }
        } catch (Exception e) {
            status = 0;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }
}
