/*
 * Coroutine body that writes every field of a DeviceState into the PostDeviceStore preferences in
 * one commit and wraps the outcome as a success or error result; LoadOauthCredentials reads the
 * same keys back.
 */
package app.account;

import android.content.SharedPreferences;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import results.DataResultError;
import results.DataResultSuccess;
import errors.ErrorInfo;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import model.DeviceState;
import kotlin.ResultKt;

public final class SaveAuthCredentials extends SuspendLambda implements Function2<Object, Object, Object> {
    public SaveAuthCredentials(DeviceState deviceState, Continuation continuation) {
        super(2, continuation);
        this.credentials = deviceState;
    }

    public Object receiver;
    /**
     * The state to persist, fixed at construction and shared by every instance create makes.
     */
    public final DeviceState credentials;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        SaveAuthCredentials saveAuthCredentials = new SaveAuthCredentials(this.credentials, continuation);
        saveAuthCredentials.receiver = target;
        return saveAuthCredentials;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The PostDeviceStore cast rejects other receivers; the result object from resume is
        // returned to the caller.
        Object created = this.create((Continuation)completion, (PostDeviceStore) target);
        Unit unit = Unit.INSTANCE;
        SaveAuthCredentials saveAuthCredentials = (SaveAuthCredentials)created;
        return saveAuthCredentials.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        Object outcome;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PostDeviceStore store = (PostDeviceStore) this.receiver;
        DeviceState state = this.credentials;
        // All puts go on one editor so the single commit writes the whole state at once.
        SharedPreferences.Editor editor = store.preferences.edit();
        // A null string passed to putString removes that key, so a null field reads back as null
        // later.
        editor.putString("adjust_ad_id", state.adjustAdId);
        editor.putString("advertising_id", state.advertisingId);
        editor.putLong("application_instance_id", state.applicationInstanceId);
        editor.putString("device_id", state.deviceId);
        editor.putString("firebase_instance_id", state.firebaseInstanceId);
        // A null last request date is stored as 0, which LoadOauthCredentials turns back into
        // null.
        editor.putLong(
                "last_date_request_done",
                state.lastDateRequestDone != null ? state.lastDateRequestDone.longValue() : 0L);
        editor.putString("oauth_token", state.oauthToken);
        editor.putString("oauth_token_secret", state.oauthTokenSecret);
        editor.putString("token", state.token);
        editor.putInt("version_code", state.versionCode);
        // commit writes synchronously and reports whether it succeeded; false becomes a
        // DataResultError built from ErrorInfo(null, 3), true a DataResultSuccess holding Unit.
        boolean committed = editor.commit();
        if (committed) {
            outcome = new DataResultSuccess(Unit.INSTANCE);
        } else {
            outcome = new DataResultError(new ErrorInfo(null, 3));
        }
        return outcome;
    }
}
