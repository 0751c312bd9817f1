/*
 * Fetches the member's alert list inside a Syncable's doSync and turns each alert object into
 * ContentValues through queryFactory. It then replaces the cached table: it deletes every row,
 * then bulk-inserts the new ones. Every row is built before the delete, so a parse failure in any
 * alert leaves the old cache untouched. loadInBackground then copies the status and errorMessage
 * of that run into the result.
 */
package app.loader;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.api.exception.ErrorSyncableException;
import com.pelnono.apps.android.api.exception.SyncableException;
import com.pelnono.apps.android.api.sync.base.Syncable;
import com.pelnono.apps.android.app.PepperApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import api.ApiSession;
import app.base.Loader;
import app.posting.ApiErrorsKt;
import app.provider.UserTable;
import app.remote.KeywordAlertsRetrofitService;
import filters.KeywordsFilter;
import okhttp3.ResponseBody;
import queries.KeywordsQueryFactory;
import retrofit2.Response;
import services.PostDeviceServiceAction;

/**
 * Reads the member's keyword alerts from the server (GET keyword_alerts) into the local cache
 * (UserTable.SUBSCRIBED_KEYWORDS), in place of those it held. Its "arg:status" is 1 when the
 * server answered, else Syncable's code, with the server's message as "arg:error_message".
 */
public final class KeywordsLoader extends Loader {

    public final KeywordsFilter filter;
    public final KeywordsQueryFactory queryFactory;

    public KeywordsLoader(@NonNull Context context, KeywordsFilter filter, KeywordsQueryFactory queryFactory, @Nullable Bundle bundle) {
        super(context, bundle);
        this.filter = filter;
        this.queryFactory = queryFactory;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        Syncable read = new Syncable(context) {
            @Override
            public int doSync(ApiSession session) throws SyncableException {
                KeywordAlertsRetrofitService service = PepperApplication.component.retrofit.get().create(KeywordAlertsRetrofitService.class);
                try {
                    // execute blocks, which is allowed because loadInBackground runs off the main
                    // thread.
                    Response<ResponseBody> response = service.list().execute();
                    if (!response.isSuccessful()) {
                        // errorOf may give null for a body that is not JSON, so httpError is
                        // handed an empty object instead.
                        JSONObject error = ApiErrorsKt.errorOf(response.errorBody().string());
                        throw PostDeviceServiceAction.httpError(response.code(), error != null ? error : new JSONObject());
                    }
                    JSONArray alerts = new JSONObject(response.body().string()).getJSONArray("data");
                    // One row per alert: with three alerts, rows[0] to rows[2] are filled in
                    // order.
                    ContentValues[] rows = new ContentValues[alerts.length()];
                    for (int i = 0; i < rows.length; i++) {
                        rows[i] = queryFactory.subscribedKeyword(alerts.getJSONObject(i));
                    }
                    // A null selection deletes every cached alert, so alerts removed on the server
                    // also vanish here. An empty "data" ends with an empty table and status 1.
                    context.getContentResolver().delete(UserTable.SUBSCRIBED_KEYWORDS, null, null);
                    // This is a second, separate call after the delete.
                    context.getContentResolver().bulkInsert(UserTable.SUBSCRIBED_KEYWORDS, rows);
                } catch (IOException | JSONException e) {
                    // Both network and parse failures leave doSync as the SyncableException type
                    // it declares.
                    throw new ErrorSyncableException(e);
                }
                return 1;
            }
        };
        resultBundle.putInt("arg:status", read.execute());
        resultBundle.putString("arg:error_message", read.errorMessage);
        return resultBundle;
    }
}
