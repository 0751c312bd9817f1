/*
 * Coroutine body that, run with a PepperContext as receiver, deletes the pepper configuration
 * token and its date from the context's store in a single edit.
 */
package app.account;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import notification.PreferenceEditorHelper;
import kotlin.ResultKt;

public final class ClearPepperConfig extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;

    public ClearPepperConfig(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    /**
     * Builds a fresh instance bound to the given completion and keeps target as the receiver that
     * resume later casts to PepperContext.
     */
    @Override
    public final Continuation create(Continuation continuation, Object target) {
        ClearPepperConfig clearPepperConfig = new ClearPepperConfig(2, continuation);
        clearPepperConfig.receiver = target;
        return clearPepperConfig;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The cast rejects any target that is not a PepperContext before anything runs; the caller
        // gets Unit back whatever resume returns.
        Object created = this.create((Continuation) completion, (PepperContext) target);
        Unit unit = Unit.INSTANCE;
        ClearPepperConfig clearPepperConfig = (ClearPepperConfig) created;
        clearPepperConfig.resume(unit);
        return unit;
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PepperContext pepperContext = (PepperContext)this.receiver;
        PreferenceEditorHelper helper = pepperContext.store.editor();
        // Both keys are removed on the same editor so one apply drops the token and its date
        // together.
        helper.editor
                .remove("pepper_configuration_token")
                .remove("pepper_configuration_token_date");
        helper.apply();
        return Unit.INSTANCE;
    }
}
