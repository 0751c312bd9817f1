/*
 * Sends the form's address to the newsletter service inside a Syncable, whose doSync throws on an
 * HTTP failure so that Syncable's code and message land in the result bundle. Success reads
 * nothing from the body: returning 1 only means the response was successful.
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
import app.remote.NewsletterRetrofitService;
import okhttp3.ResponseBody;
import retrofit2.Response;
import services.PostDeviceServiceAction;

/**
 * Subscribes the e-mail address of the form ("arg:email_address") to the newsletter. Its
 * "arg:status" is 1 when the server took it, else Syncable's code for the server's answer (40966
 * for an address that it refuses, 3 for its maintenance), with the server's message as
 * "arg:error_message".
 */
public final class SubscribeNewsletterLoader extends Loader {

    @Nullable
    public String emailAddress;

    public SubscribeNewsletterLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        Syncable subscription = new Syncable(context) {
            @Override
            public int doSync(ApiSession session) throws SyncableException {
                NewsletterRetrofitService service = PepperApplication.component.retrofit.get().create(NewsletterRetrofitService.class);
                try {
                    Response<ResponseBody> response = service.subscribe(String.valueOf(emailAddress)).execute();
                    if (!response.isSuccessful()) {
                        JSONObject error = ApiErrorsKt.errorOf(response.errorBody().string());
                        // On failure the error is built from the body's parsed error, or from an
                        // empty object when it has none, together with the HTTP code.
                        throw PostDeviceServiceAction.httpError(response.code(), error != null ? error : new JSONObject());
                    }
                } catch (IOException e) {
                    // doSync declares only SyncableException, so network failures are wrapped
                    // rather than thrown as IOException.
                    throw new ErrorSyncableException(e);
                }
                return 1;
            }
        };
        resultBundle.putInt("arg:status", subscription.execute());
        // This is read after execute, so it reflects the run just made.
        resultBundle.putString("arg:error_message", subscription.errorMessage);
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // The address is set only here, from the loader's bundle; without the key it stays null.
        emailAddress = bundle.getString("arg:email_address", null);
    }
}
