package app.feedback;

import app.dispatch2.AppComponent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

import tracking.FieldValue;

/**
 * The feedback service of the REST API: a member's feedback goes as one form of its fields
 * (POST feedback), with the member's token when one is signed in.
 */
public final class FeedbackApi {
    private final AppComponent component;

    public FeedbackApi(AppComponent component) {
        this.component = component;
    }

    /** Sends the fields that have a value; a refused or failed request throws UncheckedIOException. */
    public void send(List<FieldValue> fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (FieldValue field : fields) {
            if (field.value != null) {
                form.add(field.type.key, field.value);
            }
        }
        Retrofit retrofit = component.retrofit.get();
        Request request = new Request.Builder().url(retrofit.baseUrl() + "feedback").post(form.build()).build();
        try (Response response = ((OkHttpClient) retrofit.callFactory()).newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("feedback refused: " + response.code());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
