/*
 * Coroutine body that returns the mascot card configuration token held in a PepperContext store's
 * preferences, or null when the key is missing.
 */
package app.account;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class ReadMascotToken extends SuspendLambda implements Function2<Object, Object, Object> {

    public ReadMascotToken(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public Object receiver;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        // A new instance per call keeps each run's receiver separate, bound to the completion
        // passed in here.
        ReadMascotToken readMascotToken = new ReadMascotToken(2, continuation);
        readMascotToken.receiver = target;
        return readMascotToken;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The PepperContext cast fails before resume when the receiver has another type.
        Object created = this.create((Continuation) completion, (PepperContext) target);
        Unit unit = Unit.INSTANCE;
        ReadMascotToken readMascotToken = (ReadMascotToken) created;
        return readMascotToken.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // No default is substituted, so callers must handle null.
        String token = ((PepperContext) this.receiver).store.preferences.getString("pepper_mascotcard_configuration_token", null);
        return token;
    }
}
