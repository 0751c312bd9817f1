package app.account;

import common.VoidResult;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSuspendMarker;
import launching.AppCoroutineScope;
import results.ResultUtils;

/**
 * Reads the stored subscription state string. The result is null when the key has never been
 * written.
 */
public final class LoadSubscriptionState extends SuspendLambda implements Function2 {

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
        // target is cast to AppCoroutineScope and then dropped. create does not keep it.
        return ((LoadSubscriptionState) this.create((Continuation) completion,
                (Object) ((AppCoroutineScope) target))).resume(VoidResult.VALUE);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSuspendMarker coroutineSuspendMarker = CoroutineSuspendMarker.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // This key is the one SubscriptionPrefsListener watches.
        return this.repository.preferences.getString("notifications_subscription_state", null);
    }
}
