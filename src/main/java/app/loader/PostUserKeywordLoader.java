package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.api.exception.ErrorSyncableException;
import com.pelnono.apps.android.api.exception.SyncableException;
import com.pelnono.apps.android.api.sync.base.Syncable;
import com.pelnono.apps.android.app.PepperApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import api.ApiSession;
import app.base.Loader;
import app.posting.ApiErrorsKt;
import app.provider.UserTable;
import app.remote.KeywordAlertsRetrofitService;
import okhttp3.ResponseBody;
import queries.KeywordsQueryFactory;
import retrofit2.Response;
import services.PostDeviceServiceAction;

/**
 * Saves a keyword alert of the form: a new one ("arg:keyword_hash" null) or the one of that hash,
 * with "arg:keyword", "arg:temperature" and "arg:instant_email", into the local cache too. Its "arg:status" is 1 when the
 * server took it, else Syncable's code for the server's answer, with the server's message (a
 * refused field's own) as "arg:error_message".
 */
public final class PostUserKeywordLoader extends Loader {

    @Nullable
    public String keywordHash;
    @Nullable
    public String keyword;
    public int temperature;
    public boolean instantEmail;

    public PostUserKeywordLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        Syncable save = new Syncable(context) {
            @Override
            public int doSync(ApiSession session) throws SyncableException {
                KeywordAlertsRetrofitService service = PepperApplication.component.retrofit.get().create(KeywordAlertsRetrofitService.class);
                try {
                    Response<ResponseBody> response = (keywordHash == null
                            ? service.create(keyword, temperature, instantEmail)
                            : service.update(keywordHash, keyword, temperature, instantEmail)).execute();
                    if (!response.isSuccessful()) {
                        JSONObject error = ApiErrorsKt.errorOf(response.errorBody().string());
                        throw PostDeviceServiceAction.httpError(response.code(), error != null ? error : new JSONObject());
                    }
                    // The saved alert takes its row in the local cache, in place of the one it was.
                    if (keywordHash != null) {
                        context.getContentResolver().delete(UserTable.SUBSCRIBED_KEYWORDS, "subscribed_keywords_hash = ?", new String[]{keywordHash});
                    }
                    context.getContentResolver().insert(UserTable.SUBSCRIBED_KEYWORDS,
                            new KeywordsQueryFactory().subscribedKeyword(new JSONObject(response.body().string()).getJSONObject("data")));
                } catch (IOException | JSONException e) {
                    throw new ErrorSyncableException(e);
                }
                return 1;
            }
        };
        resultBundle.putInt("arg:status", save.execute());
        // A field that Syncable does not name (15, such as the keyword) keeps the server's message in errorFields.
        resultBundle.putString("arg:error_message", save.errorMessage != null || save.errorFields == null || save.errorFields.isEmpty()
                ? save.errorMessage : save.errorFields.get(0));
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        keywordHash = bundle.getString("arg:keyword_hash", null);
        keyword = bundle.getString("arg:keyword", null);
        temperature = bundle.getInt("arg:temperature");
        instantEmail = bundle.getBoolean("arg:instant_email");
    }
}
