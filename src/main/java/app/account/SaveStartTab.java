/*
 * Coroutine body that saves the tab name from a TabConfig as the application start tab in
 * AppPreferences, the value ReadStartTab later reads, and returns a success or error result from
 * the commit.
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
import model.TabConfig;
import kotlin.ResultKt;

public final class SaveStartTab extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;
    /**
     * Despite its name, its defaultTab string is the value written here, not a fallback.
     */
    public final TabConfig defaultTab;

    public SaveStartTab(TabConfig tabConfig, Continuation continuation) {
        super(2, continuation);
        this.defaultTab = tabConfig;
    }

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        SaveStartTab saveStartTab = new SaveStartTab(this.defaultTab, continuation);
        saveStartTab.receiver = target;
        return saveStartTab;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The AppPreferences cast rejects any other receiver before the write.
        Object created = this.create((Continuation) completion, (AppPreferences) target);
        Unit unit = Unit.INSTANCE;
        SaveStartTab saveStartTab = (SaveStartTab) created;
        return saveStartTab.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SharedPreferences.Editor editor = ((AppPreferences) this.receiver).preferences.edit();
        // A null tab name removes the key, after which ReadStartTab returns its own fallback.
        editor.putString("application_start_tab", this.defaultTab.defaultTab);
        // commit runs synchronously; a false result becomes DataResultError with ErrorInfo(null,
        // 3), true becomes DataResultSuccess(Unit).
        boolean committed = editor.commit();
        Object outcome;
        if (committed) {
            outcome = new DataResultSuccess(Unit.INSTANCE);
        } else {
            outcome = new DataResultError(new ErrorInfo(null, 3));
        }
        return outcome;
    }
}
