/*
 * Coroutine body that returns the subscription state string stored in the SettingsStore
 * preferences, or null when none was ever saved; SaveSubscriptionState writes the same key.
 */
package app.account;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LoadSubscriptionState extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The repository is fixed at construction and copied into every instance create makes, since
     * no receiver is kept.
     */
    public LoadSubscriptionState(SettingsStore repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    public final SettingsStore repository;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        return new LoadSubscriptionState(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // target is cast to CoroutineScope and then dropped. create does not keep it.
        return ((LoadSubscriptionState) this.create((Continuation) completion,
                (Object) ((CoroutineScope) target))).resume(Unit.INSTANCE);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The raw string is returned unparsed; whatever SaveSubscriptionState stored via toString
        // comes back as is.
        return this.repository.preferences.getString("notifications_subscription_state", null);
    }
}
