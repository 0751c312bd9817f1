package app.account;

import common.VoidResult;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSuspendMarker;
import results.ResultUtils;

/**
 * Reads the mascot card token from the PepperContext store. The result is null when absent.
 */
public final class ReadMascotToken extends SuspendLambda implements Function2 {

    public ReadMascotToken(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public Object receiver;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        ReadMascotToken readMascotToken = new ReadMascotToken(2, continuation);
        readMascotToken.receiver = target;
        return readMascotToken;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        Object created = this.create((Continuation) completion, (PepperContext) target);
        VoidResult unit = VoidResult.VALUE;
        ReadMascotToken readMascotToken = (ReadMascotToken) created;
        return readMascotToken.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSuspendMarker coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSuspendMarker.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // This key is separate from pepper_configuration_token, so ClearPepperConfig leaves it in
        // place.
        String token = ((PepperContext) this.receiver).store.preferences.getString("pepper_mascotcard_configuration_token", null);
        return token;
    }
}
