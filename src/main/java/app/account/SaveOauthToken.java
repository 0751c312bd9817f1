/*
 * Coroutine body that writes the OAuth token given at construction into the PostDeviceStore
 * preferences and reports the commit outcome as a success or error result.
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
import kotlin.ResultKt;

public final class SaveOauthToken extends SuspendLambda implements Function2<Object, Object, Object> {


    public SaveOauthToken(String token, Continuation continuation) {
        super(2, continuation);
        this.token = token;
    }

    public Object receiver;
    /**
     * The value to store; copied into every instance create builds.
     */
    public final String token;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        SaveOauthToken saveOauthToken = new SaveOauthToken(this.token, continuation);
        saveOauthToken.receiver = target;
        return saveOauthToken;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // Other receiver types fail at this cast; the DataResult object from resume is returned
        // directly.
        Object created = this.create((Continuation)completion, (PostDeviceStore)target);
        Unit unit = Unit.INSTANCE;
        SaveOauthToken saveOauthToken = (SaveOauthToken)created;
        return saveOauthToken.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        Object outcome;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SharedPreferences.Editor editor = ((PostDeviceStore) this.receiver).preferences.edit();
        // Only oauth_token changes; a null token removes the key, so LoadOauthCredentials then
        // reads null for it.
        editor.putString("oauth_token", this.token);
        // commit is synchronous and returns false on failure, which maps to DataResultError with
        // ErrorInfo(null, 3); true maps to DataResultSuccess(Unit).
        boolean committed = editor.commit();
        if (committed) {
            outcome = new DataResultSuccess(Unit.INSTANCE);
        } else {
            outcome = new DataResultError(new ErrorInfo(null, 3));
        }
        return outcome;
    }
}
