/*
 * Runs as a coroutine in the callback's scope. invoke makes a fresh job for the given completion
 * and resumes it at once, and resume hands hasChanges to the callback.
 */
package app.callback;

import continuations.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that tells the callback that a configuration sync is done.
 */
public final class ConfigurationCallbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConfigCallbackImpl callback;
    public final boolean hasChanges;

    public ConfigurationCallbackJob(ConfigCallbackImpl callback, boolean hasChanges, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.hasChanges = hasChanges;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        // Each run gets a new job that carries the same callback and flag.
        return new ConfigurationCallbackJob(this.callback, this.hasChanges, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ConfigurationCallbackJob job = (ConfigurationCallbackJob) create((Continuation) completion, scope);
        job.resume(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object resume(Object result) {
        // A failed result is rethrown here, so the callback is not told of that sync.
        ResultKt.throwOnFailure(result);
        callback.onConfigurationSynced(hasChanges);
        return Unit.INSTANCE;
    }
}
