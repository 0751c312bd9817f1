package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.base.Loader;
import app.posting.ApiErrorsKt;
import data.LoaderProvider;
import retrofit2.Response;

/**
 * Activates the account of the link's hash code ("arg:hash_code"). On success (status 1) the
 * bundle holds the member's "arg:username", "arg:image_path" and "arg:user_type_icon_url"; else
 * the HTTP code (3 for the maintenance answer) with the server's "arg:error_message", or 0 when the
 * server could not be reached.
 */
public final class UserActivateLoader extends Loader {

    @Nullable
    public String hashCode;

    public final LoaderProvider activationApi;

    public UserActivateLoader(@NonNull Context context, @Nullable Bundle bundle, LoaderProvider activationApi) {
        super(context, bundle);
        this.activationApi = activationApi;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        try {
            Response<okhttp3.ResponseBody> response = activationApi.activate(String.valueOf(hashCode)).execute();
            if (!response.isSuccessful()) {
                resultBundle.putInt("arg:status", ApiErrorsKt.answerStatus(response.code(), response.errorBody().string(), resultBundle, response.code()));
                return resultBundle;
            }
            JSONObject user = new JSONObject(response.body().string()).getJSONObject("data");
            resultBundle.putString("arg:username", user.optString("username"));
            resultBundle.putString("arg:image_path", user.optString("icon_detail_url", null));
            resultBundle.putString("arg:user_type_icon_url", user.optString("user_type_icon_url", null));
            resultBundle.putInt("arg:status", 1);
        } catch (Exception e) {
            resultBundle.putInt("arg:status", 0);
        }
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        hashCode = bundle.getString("arg:hash_code", null);
    }
}
