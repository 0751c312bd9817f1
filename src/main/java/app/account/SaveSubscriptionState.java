/*
 * Coroutine body that stores a SubscriptionState as its toString text under
 * notifications_subscription_state and returns whether the commit succeeded as a Boolean.
 */
package app.account;

import android.content.SharedPreferences;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import subscription.SubscriptionState;

public final class SaveSubscriptionState extends SuspendLambda implements Function2<Object, Object, Object> {
    public SaveSubscriptionState(SettingsStore repository, SubscriptionState subscriptionState, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.state = subscriptionState;
    }

    public final SettingsStore repository;
    public final SubscriptionState state;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        // No receiver is kept: target is ignored and the repository and state are copied over.
        return new SaveSubscriptionState(this.repository, this.state, continuation);
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        return ((SaveSubscriptionState) this.create((Continuation) completion, target)).resume(Unit.INSTANCE);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SharedPreferences.Editor editor = this.repository.preferences.edit();
        // The key is the one LoadSubscriptionState reads and SubscriptionPrefsListener watches, so
        // a successful write here can start a sync when that listener is registered on these
        // preferences. The result is a plain Boolean, not a DataResult.
        return Boolean.valueOf(editor.putString("notifications_subscription_state", this.state.toString()).commit());
    }
}
