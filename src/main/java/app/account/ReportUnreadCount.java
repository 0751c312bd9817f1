/*
 * Coroutine body that reports the count given at construction to a ReportingContext's tracker as a
 * CountEvent under the UNREAD_DEALBOT_NEWSLETTERS key.
 */
package app.account;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import keys.NotificationKey;
import kotlin.ResultKt;
import tracking.CountEvent;

public final class ReportUnreadCount extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;

    public ReportUnreadCount(int count, Continuation continuation) {
        super(2, continuation);
        this.count = count;
    }

    /**
     * Captured once and copied into every instance create builds, so each run reports the same
     * number.
     */
    public final int count;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        ReportUnreadCount reportUnreadCount = new ReportUnreadCount(this.count, continuation);
        reportUnreadCount.receiver = target;
        return reportUnreadCount;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The ReportingContext cast rejects other receivers; Unit is returned whatever resume
        // yields.
        Object created = this.create((Continuation) completion, (ReportingContext) target);
        Unit unit = Unit.INSTANCE;
        ReportUnreadCount reportUnreadCount = (ReportUnreadCount) created;
        reportUnreadCount.resume(unit);
        return unit;
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception held in a failed Result, so the event is reported only on a
        // successful resumption.
        ResultKt.throwOnFailure(result);
        ((ReportingContext)this.receiver).tracker.report(
                new CountEvent(NotificationKey.UNREAD_DEALBOT_NEWSLETTERS, this.count));
        return Unit.INSTANCE;
    }
}
