/*
 * Coroutine body that resets the tracker of the ReportingContext it receives and returns Unit,
 * without suspending.
 */
package app.account;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class ResetStoreLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object receiver;

    public ResetStoreLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        // Builds a new instance on the given completion and keeps target as the receiver resume
        // casts to ReportingContext.
        ResetStoreLambda resetStoreLambda = new ResetStoreLambda(2, continuation);
        resetStoreLambda.receiver = target;
        return resetStoreLambda;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The cast here fails on a wrong receiver before any reset happens; the caller receives
        // Unit whatever resume returns.
        Object created = this.create((Continuation) completion, (ReportingContext) target);
        Unit unit = Unit.INSTANCE;
        ResetStoreLambda resetStoreLambda = (ResetStoreLambda) created;
        resetStoreLambda.resume(unit);
        return unit;
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result is rethrown here, so the tracker is reset only when resumed with a
        // success.
        ResultKt.throwOnFailure(result);
        ((ReportingContext)this.receiver).tracker.reset();
        return Unit.INSTANCE;
    }
}
