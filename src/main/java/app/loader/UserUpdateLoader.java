package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.app.PepperApplication;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.base.Loader;
import app.posting.ApiErrorsKt;
import app.remote.AccountRetrofitService;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a change of the member's account, by "arg:action": 41107 the profile ("arg:description",
 * and the avatar from "arg:image_path" or "arg:image_uri"), 41106 the e-mail address
 * ("arg:email_address"), 41105 the password ("arg:current_password", "arg:new_password",
 * "arg:new_password_confirmation"). Status 1 when done, the member's new profile then in the
 * session; else the HTTP code with the server's "arg:error_message", or 0 when it could not be
 * reached.
 */
public final class UserUpdateLoader extends Loader {

    // Set by restoreState, which the base constructor runs: an initializer here would reset them.
    public int action;
    public Bundle args;

    public UserUpdateLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public void restoreState(Bundle bundle) {
        action = bundle.getInt("arg:action");
        args = bundle;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        AccountRetrofitService service = PepperApplication.component.retrofit.get().create(AccountRetrofitService.class);
        Map<String, String> fields = new HashMap<>();
        Call<ResponseBody> call;
        try {
            if (action == 41105) {
                fields.put("current_password", args.getString("arg:current_password"));
                fields.put("new_password", args.getString("arg:new_password"));
                fields.put("new_password_confirmation", args.getString("arg:new_password_confirmation"));
                call = service.changePassword(fields);
            } else {
                if (action == 41106) {
                    fields.put("email", args.getString("arg:email_address"));
                } else {
                    fields.put("description", args.getString("arg:description", ""));
                    String avatar = readImage();
                    if (avatar != null) {
                        fields.put("avatar", avatar);
                    }
                }
                call = service.updateUser(fields);
            }
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                String error = response.errorBody() == null ? "{}" : response.errorBody().string();
                JSONObject message = ApiErrorsKt.errorOf(error);
                if (message != null) {
                    resultBundle.putString("arg:error_message", message.optString("message"));
                }
                resultBundle.putInt("arg:status", response.code());
                return resultBundle;
            }
            if (action != 41105) {
                PepperApplication.component.sessionManager.get()
                        .update(new JSONObject(response.body().string()).getJSONObject("data"));
            }
            resultBundle.putInt("arg:status", 1);
        } catch (Exception e) {
            resultBundle.putInt("arg:status", 0);
        }
        return resultBundle;
    }

    /** The picked image, in Base64, or null when none was picked. */
    @Nullable
    private String readImage() throws java.io.IOException {
        String path = args.getString("arg:image_path");
        Uri uri = args.getParcelable("arg:image_uri");
        if (path == null && uri == null) {
            return null;
        }
        try (InputStream in = path != null ? new FileInputStream(path) : context.getContentResolver().openInputStream(uri)) {
            return Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP);
        }
    }
}
