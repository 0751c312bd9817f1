/*
 * Coroutine body that asks a VersionProvider receiver for its version and returns it boxed as an
 * Integer, without suspending.
 */
package app.account;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.Boxing;

public final class ReadIntResult extends SuspendLambda implements Function2<Object, Object, Object> {

    public ReadIntResult(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public Object receiver;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        // Each create yields a new instance bound to the completion, with target kept as the
        // receiver resume casts to VersionProvider.
        ReadIntResult readIntResult = new ReadIntResult(2, continuation);
        readIntResult.receiver = target;
        return readIntResult;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // Casting here rejects a receiver that is not a VersionProvider before resume runs.
        Object created = this.create((Continuation) completion, (VersionProvider) target);
        Unit unit = Unit.INSTANCE;
        ReadIntResult readIntResult = (ReadIntResult) created;
        return readIntResult.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int version = ((VersionProvider) this.receiver).version();
        // Boxing is needed because resume returns Object; for version 7 the caller gets Integer 7.
        return Boxing.boxInt(version);
    }
}
