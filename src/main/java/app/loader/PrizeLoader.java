/*
 * Sends one catch request for a prize or a campaign through a Syncable, and returns the result
 * bundle with the card and Syncable's code. The Syncable's doSync makes the call, parses the
 * answer's data object into a MascotCard and writes that card into resultBundle. restoreState
 * fills the identifiers from the bundle, and loadInBackground then runs the request.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;
import android.util.JsonReader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.api.exception.ErrorSyncableException;
import com.pelnono.apps.android.api.exception.SyncableException;
import com.pelnono.apps.android.api.sync.base.Syncable;
import com.pelnono.apps.android.app.PepperApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;

import api.ApiSession;
import app.base.Loader;
import app.posting.ApiErrorsKt;
import app.remote.PrizeRetrofitService;
import app.user.parse.MascotCard;
import okhttp3.ResponseBody;
import retrofit2.Response;
import services.PostDeviceServiceAction;

/**
 * Catches the mascot card's prize ("arg:prize_identifier", -1 for none) or the campaign's
 * ("arg:campaign_identifier") on the server; its result bundle holds the card that the server
 * gives (MascotCard.saveToBundle) with "arg:status" 1, else Syncable's code.
 */
public final class PrizeLoader extends Loader {

    public long prizeIdentifier = -1L;
    @Nullable
    public String campaignIdentifier;

    public PrizeLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
        // Field initializers run after super returns, so any value set during the base constructor
        // is reset to -1 first. Reading the bundle again here keeps the caller's prize, and a
        // missing bundle or key leaves -1.
        prizeIdentifier = bundle != null ? bundle.getLong("arg:prize_identifier", -1L) : -1L;
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        Syncable request = new Syncable(context) {
            @Override
            public int doSync(ApiSession session) throws SyncableException {
                PrizeRetrofitService service = PepperApplication.component.retrofit.get().create(PrizeRetrofitService.class);
                try {
                    // Only a non-negative prize is sent: 12 goes out as 12, while -1 goes out as
                    // null, so the request names the campaign alone.
                    Response<ResponseBody> response = service.catchPrize(prizeIdentifier > -1L ? prizeIdentifier : null, campaignIdentifier).execute();
                    if (!response.isSuccessful()) {
                        JSONObject error = ApiErrorsKt.errorOf(response.errorBody().string());
                        // An error body without a parsable error still gives an empty object, so
                        // httpError always gets the response code with a non-null JSON object.
                        throw PostDeviceServiceAction.httpError(response.code(), error != null ? error : new JSONObject());
                    }
                    MascotCard card = new MascotCard();
                    // The data object is turned back into text because readEntity reads through a
                    // JsonReader. A body without data throws JSONException, which is wrapped
                    // below.
                    String data = new JSONObject(response.body().string()).getJSONObject("data").toString();
                    card.readEntity(new JsonReader(new StringReader(data)));
                    card.saveToBundle(resultBundle);
                } catch (IOException | JSONException e) {
                    // doSync declares only SyncableException, so network and parse failures must
                    // be wrapped here rather than thrown as they are.
                    throw new ErrorSyncableException(e);
                }
                return 1;
            }
        };
        resultBundle.putInt("arg:status", request.execute());
        return resultBundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        prizeIdentifier = bundle.getLong("arg:prize_identifier", -1L);
        campaignIdentifier = bundle.getString("arg:campaign_identifier", null);
    }
}
