package app.account;

import common.VoidResult;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSuspendMarker;
import results.ResultUtils;
import values.IntResult;

/**
 * Returns the VersionProvider's version wrapped in an IntResult.
 */
public final class ReadIntResult extends SuspendLambda implements Function2 {

    public ReadIntResult(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public Object receiver;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        // create always passes arity 2, whatever arity this instance was built with.
        ReadIntResult readIntResult = new ReadIntResult(2, continuation);
        readIntResult.receiver = target;
        return readIntResult;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // target must be a VersionProvider. Other types throw ClassCastException.
        Object created = this.create((Continuation) completion, (VersionProvider) target);
        VoidResult unit = VoidResult.VALUE;
        ReadIntResult readIntResult = (ReadIntResult) created;
        return readIntResult.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSuspendMarker coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSuspendMarker.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        int version = ((VersionProvider) this.receiver).version();
        return new IntResult(version);
    }
}
