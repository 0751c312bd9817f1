/*
 * Coroutine body that reads the saved start tab from AppPreferences and falls back to the default
 * tab name carried by the TabConfig given at construction.
 */
package app.account;

import android.content.SharedPreferences;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import model.TabConfig;
import kotlin.ResultKt;

public final class ReadStartTab extends SuspendLambda implements Function2<Object, Object, Object> {
    public ReadStartTab(TabConfig tabConfig, Continuation continuation) {
        super(2, continuation);
        this.defaultTab = tabConfig;
    }

    public Object receiver;
    /**
     * Source of the fallback only; its defaultTab string is used when nothing is stored.
     */
    public final TabConfig defaultTab;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        ReadStartTab readStartTab = new ReadStartTab(this.defaultTab, continuation);
        readStartTab.receiver = target;
        return readStartTab;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The AppPreferences cast rejects any other receiver before resume.
        Object created = this.create((Continuation) completion, (AppPreferences) target);
        Unit unit = Unit.INSTANCE;
        ReadStartTab readStartTab = (ReadStartTab) created;
        return readStartTab.resume(unit);
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SharedPreferences sharedPreferences = ((AppPreferences) this.receiver).preferences;
        String fallbackTab = this.defaultTab.defaultTab;
        // An absent key yields fallbackTab, and the null check also maps a null read to it:
        // nothing stored with fallback home gives home, stored deals gives deals, and null comes
        // back only when nothing is stored and the fallback is null.
        String storedTab = sharedPreferences.getString("application_start_tab", fallbackTab);
        return storedTab == null ? fallbackTab : storedTab;
    }
}
