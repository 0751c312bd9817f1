/*
 * Runs one keyword-alert delete request inside a Syncable's doSync, and loadInBackground reads the
 * status from execute and then the message from errorMessage. restoreState supplies the hash from
 * the arguments before loading. The cached row is touched only after the server answers with
 * success.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.api.exception.ErrorSyncableException;
import com.pelnono.apps.android.api.exception.SyncableException;
import com.pelnono.apps.android.api.sync.base.Syncable;
import com.pelnono.apps.android.app.PepperApplication;

import org.json.JSONObject;

import java.io.IOException;

import api.ApiSession;
import app.base.Loader;
import app.posting.ApiErrorsKt;
import app.provider.UserTable;
import app.remote.KeywordAlertsRetrofitService;
import okhttp3.ResponseBody;
import retrofit2.Response;
import services.PostDeviceServiceAction;

/**
 * Deletes the keyword alert of "arg:keyword_hash", on the server and in the local cache. Its "arg:status" is 1 when the server deleted it,
 * else Syncable's code for the server's answer, with the server's message as "arg:error_message".
 */
public final class DeleteKeywordLoader extends Loader {

    @Nullable
    public String keywordHash;

    public DeleteKeywordLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        Syncable delete = new Syncable(context) {
            @Override
            public int doSync(ApiSession session) throws SyncableException {
                KeywordAlertsRetrofitService service = PepperApplication.component.retrofit.get().create(KeywordAlertsRetrofitService.class);
                try {
                    Response<ResponseBody> response = service.delete(String.valueOf(keywordHash)).execute();
                    if (!response.isSuccessful()) {
                        // errorOf may give null, such as for a body that is not JSON, so an empty
                        // JSONObject is passed instead: a 404 with a plain-text body becomes
                        // httpError(404, {}).
                        JSONObject error = ApiErrorsKt.errorOf(response.errorBody().string());
                        throw PostDeviceServiceAction.httpError(response.code(), error != null ? error : new JSONObject());
                    }
                    // Matched by hash and reached only after a successful response, so a refused
                    // or failed delete leaves the alert in the cached list.
                    context.getContentResolver().delete(UserTable.SUBSCRIBED_KEYWORDS, "subscribed_keywords_hash = ?", new String[]{keywordHash});
                } catch (IOException e) {
                    // Network or body-reading failures are rethrown as the SyncableException type
                    // that doSync is allowed to throw.
                    throw new ErrorSyncableException(e);
                }
                return 1;
            }
        };
        resultBundle.putInt("arg:status", delete.execute());
        // Read only after execute returns, so it holds what that run left.
        resultBundle.putString("arg:error_message", delete.errorMessage);
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A missing argument leaves the hash null.
        keywordHash = bundle.getString("arg:keyword_hash", null);
    }
}
