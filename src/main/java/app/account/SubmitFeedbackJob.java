/*
 * Coroutine body that packs an email, a description and an image string into field values and
 * hands them to a FeedbackSession's sender in one list.
 */
package app.account;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import keys.FieldType;
import tracking.FieldValue;

import java.util.List;

public final class SubmitFeedbackJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;
    public final String email;
    public final String description;
    /**
     * All three strings are fixed at construction and copied by create into each new instance.
     */
    public final String image;

    public SubmitFeedbackJob(String email, String description, String image, Continuation continuation) {
        super(2, continuation);
        this.email = email;
        this.description = description;
        this.image = image;
    }

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        SubmitFeedbackJob submitFeedbackJob = new SubmitFeedbackJob(this.email, this.description, this.image, continuation);
        submitFeedbackJob.receiver = target;
        return submitFeedbackJob;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The FeedbackSession cast rejects other receivers; Unit is returned no matter what resume
        // yields.
        Object created = this.create((Continuation) completion, (FeedbackSession) target);
        Unit unit = Unit.INSTANCE;
        SubmitFeedbackJob submitFeedbackJob = (SubmitFeedbackJob) created;
        submitFeedbackJob.resume(unit);
        return unit;
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result is rethrown, so nothing is sent.
        ResultKt.throwOnFailure(result);
        FeedbackSession feedbackSession = (FeedbackSession) this.receiver;
        // Order is email, description, image; each string is paired with its FieldType and passed
        // on as given, with no check for null or empty values.
        FieldValue[] fieldValues = new FieldValue[]{new FieldValue(
                FieldType.USER_EMAIL, this.email),
                new FieldValue(FieldType.DESCRIPTION, this.description),
                new FieldValue(FieldType.IMAGE, this.image)};
        List list = CollectionsKt.listOf(fieldValues);
        // One send per run; nothing from it is returned.
        feedbackSession.sender.send(list);
        return Unit.INSTANCE;
    }
}
