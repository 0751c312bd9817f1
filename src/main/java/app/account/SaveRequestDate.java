/*
 * Coroutine body that writes the last request date and the application instance id to the
 * PostDeviceStore preferences in one commit and returns a success or error result.
 */
package app.account;

import android.content.SharedPreferences;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import results.DataResultError;
import results.DataResultSuccess;
import errors.ErrorInfo;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class SaveRequestDate extends SuspendLambda implements Function2<Object, Object, Object> {
    public SaveRequestDate(Long requestDate, long instanceId, Continuation continuation) {
        super(2, continuation);
        this.requestDate = requestDate;
        this.instanceId = instanceId;
    }

    /**
     * Nullable; null is stored as 0.
     */
    public final Long requestDate;
    public Object receiver;
    public final long instanceId;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        // target is a PostDeviceStore
        SaveRequestDate saveRequestDate = new SaveRequestDate(this.requestDate, this.instanceId, continuation);
        saveRequestDate.receiver = target;
        return saveRequestDate;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The PostDeviceStore cast fails on other receivers before resume writes anything.
        Object created = this.create((Continuation)completion, (PostDeviceStore)target);
        Unit unit = Unit.INSTANCE;
        SaveRequestDate saveRequestDate = (SaveRequestDate)created;
        return saveRequestDate.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        Object outcome;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PostDeviceStore store = (PostDeviceStore) this.receiver;
        SharedPreferences.Editor editor = store.preferences.edit();
        // 0 stands for no date, matching LoadOauthCredentials, which reads 0 back as null; for
        // example a null date with instance id 42 stores 0 and 42, and a later load yields a null
        // date and 42.
        long date = 0L;
        if (this.requestDate != null) {
            date = this.requestDate.longValue();
        }
        editor.putLong("last_date_request_done", date);
        editor.putLong("application_instance_id", this.instanceId);
        // Both values share one commit; false maps to DataResultError with ErrorInfo(null, 3),
        // true to DataResultSuccess(Unit).
        boolean committed = editor.commit();
        if (committed) {
            outcome = new DataResultSuccess(Unit.INSTANCE);
        } else {
            outcome = new DataResultError(new ErrorInfo(null, 3));
        }
        return outcome;
    }
}
