/*
 * Coroutine body that stores the OAuth token secret in the PostDeviceStore preferences and returns
 * a success or error result depending on whether the commit went through.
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

public final class SaveOauthTokenSecret extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The secret is fixed here and handed on by create to each fresh instance.
     */
    public SaveOauthTokenSecret(String tokenSecret, Continuation continuation) {
        super(2, continuation);
        this.tokenSecret = tokenSecret;
    }

    public Object receiver;
    public final String tokenSecret;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        SaveOauthTokenSecret saveOauthTokenSecret = new SaveOauthTokenSecret(this.tokenSecret, continuation);
        saveOauthTokenSecret.receiver = target;
        return saveOauthTokenSecret;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // Casting to PostDeviceStore rejects other receivers before the write.
        Object created = this.create((Continuation)completion, (PostDeviceStore)target);
        Unit unit = Unit.INSTANCE;
        SaveOauthTokenSecret saveOauthTokenSecret = (SaveOauthTokenSecret)created;
        return saveOauthTokenSecret.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        Object outcome;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SharedPreferences.Editor editor = ((PostDeviceStore) this.receiver).preferences.edit();
        // Touches only oauth_token_secret, leaving the token and every other key as they are;
        // passing null removes the entry.
        editor.putString("oauth_token_secret", this.tokenSecret);
        // Unlike apply, commit blocks until written and returns the outcome: true gives
        // DataResultSuccess(Unit), false gives DataResultError with ErrorInfo(null, 3).
        boolean committed = editor.commit();
        if (committed) {
            outcome = new DataResultSuccess(Unit.INSTANCE);
        } else {
            outcome = new DataResultError(new ErrorInfo(null, 3));
        }
        return outcome;
    }
}
