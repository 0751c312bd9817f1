package coroutine;

import kotlin.coroutines.Continuation;

/**
 * The base of the coroutine bodies that run in invokeSuspend, on the Kotlin runtime's
 * SuspendLambda. The bodies are written with create(completion, value); the runtime calls
 * create(value, completion), which is passed on to it.
 */
public abstract class RuntimeComponent extends kotlin.coroutines.jvm.internal.SuspendLambda {

    public RuntimeComponent(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation create(Continuation completion, Object value);

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }
}
