package app.account;

import common.VoidResult;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSuspendMarker;
import results.ResultUtils;

/**
 * Resets the tracker of the ReportingContext passed as target.
 */
public final class ResetStoreLambda extends SuspendLambda implements Function2 {

    public Object receiver;

    public ResetStoreLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        ResetStoreLambda resetStoreLambda = new ResetStoreLambda(2, continuation);
        resetStoreLambda.receiver = target;
        return resetStoreLambda;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // target must be a ReportingContext. Other types throw ClassCastException.
        Object created = this.create((Continuation) completion, (ReportingContext) target);
        VoidResult unit = VoidResult.VALUE;
        ResetStoreLambda resetStoreLambda = (ResetStoreLambda) created;
        // The result of resume is dropped. Callers always get Unit.
        resetStoreLambda.resume(unit);
        return unit;
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSuspendMarker coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSuspendMarker.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the tracker is reset.
        ResultUtils.throwOnFailure(result);
        ((ReportingContext)this.receiver).tracker.reset();
        return VoidResult.VALUE;
    }
}
