/*
 * Coroutine body that rebuilds a DeviceState from the PostDeviceStore preferences, reading the
 * same keys SaveAuthCredentials writes and supplying defaults for any key never stored.
 */
package app.account;

import android.content.SharedPreferences;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import ids.IdProvider;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import model.DeviceState;
import kotlin.ResultKt;

public final class LoadOauthCredentials extends SuspendLambda implements Function2<Object, Object, Object> {
    public LoadOauthCredentials(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public Object receiver;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        LoadOauthCredentials loadOauthCredentials = new LoadOauthCredentials(2, continuation);
        loadOauthCredentials.receiver = (Object)target;
        return loadOauthCredentials;
    }

    @Override
    public final Object invoke(Object target, Object completion) {

        // Casting target to PostDeviceStore fails fast on a wrong receiver; the DeviceState from
        // resume is passed straight back to the caller.
        return ((LoadOauthCredentials) this.create((Continuation)completion, (PostDeviceStore) target)).resume(Unit.INSTANCE);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        SharedPreferences sharedPreferences;
        Long lastRequest;
        DeviceState deviceState;
        PostDeviceStore store;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        store = (PostDeviceStore)this.receiver;
        // Missing entries fall back to 0 for version_code and null for every string key.
        int versionCode = store.preferences.getInt("version_code", 0);
        sharedPreferences = store.preferences;
        String oauthToken = sharedPreferences.getString("oauth_token", null);
        String oauthTokenSecret = sharedPreferences.getString("oauth_token_secret", null);
        String deviceId = sharedPreferences.getString("device_id", null);
        String token = sharedPreferences.getString("token", null);
        String firebaseInstanceId = sharedPreferences.getString("firebase_instance_id", null);
        String adjustAdId = sharedPreferences.getString("adjust_ad_id", null);
        String advertisingId = sharedPreferences.getString("advertising_id", null);
        // The default instance id is computed from the repository on every call, even when
        // application_instance_id is already stored, because Java evaluates the argument first.
        long instanceId = sharedPreferences.getLong("application_instance_id", IdProvider.defaultInstanceId(store.repository));
        // 0 doubles as the absent marker for the last request date: SaveAuthCredentials and
        // SaveRequestDate write a null date as 0, so a stored 0 comes back here as null, while,
        // say, 1500 comes back as 1500.
        Long requestDate = sharedPreferences.getLong("last_date_request_done", 0L);
        if (requestDate == 0L) {
            lastRequest = null;
        } else {
            lastRequest = requestDate;
        }
        return deviceState = new DeviceState(versionCode, oauthToken, oauthTokenSecret, deviceId, token, firebaseInstanceId, adjustAdId, advertisingId, instanceId, lastRequest);
    }
}
