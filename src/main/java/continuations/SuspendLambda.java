package continuations;

import kotlin.coroutines.Continuation;

/**
 * The base of the app's coroutine bodies, on the Kotlin runtime's SuspendLambda. The bodies are
 * written with create(completion, value) and resume(result); the runtime calls
 * create(value, completion) and invokeSuspend(result), which are passed on to them.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {

    public SuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation create(Continuation completion, Object value);

    public abstract Object resume(Object result);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return resume(result);
    }
}
