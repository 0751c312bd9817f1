/*
 * Coroutine body that stores a country configuration hash in a PepperContext store under a key
 * derived from the context's seed, skipping and logging an empty hash.
 */
package app.account;

import kotlin.Unit;
import continuations.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import ids.IdProvider;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.logging.type.LogCategory;
import app.logging.Logger;
import notification.PreferenceEditorHelper;
import kotlin.ResultKt;

public final class SaveCountryConfigHash extends SuspendLambda implements Function2<Object, Object, Object> {
    public SaveCountryConfigHash(String hash, Continuation continuation) {
        super(2, continuation);
        this.hash = hash;
    }

    public Object receiver;
    /**
     * Must not be null: resume calls length() on it before anything else.
     */
    public final String hash;

    @Override
    public final Continuation create(Continuation continuation, Object target) {
        SaveCountryConfigHash saveCountryConfigHash = new SaveCountryConfigHash(this.hash, continuation);
        saveCountryConfigHash.receiver = target;
        return saveCountryConfigHash;
    }

    @Override
    public final Object invoke(Object target, Object completion) {
        // The PepperContext cast rejects other receivers; Unit is returned whatever resume does.
        Object created = this.create((Continuation) completion, (PepperContext) target);
        Unit unit = Unit.INSTANCE;
        SaveCountryConfigHash saveCountryConfigHash = (SaveCountryConfigHash) created;
        saveCountryConfigHash.resume(unit);
        return unit;
    }

    @Override
    public final Object resume(Object result) {
        CoroutineSingletons coroutineSuspendMarker;
        coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PepperContext pepperContext = (PepperContext)this.receiver;
        String hash = this.hash;
        // An empty hash writes nothing and only logs under PEPPER_CONFIGURATION, so any previously
        // stored value stays in place.
        if (hash.length() == 0) {
            Logger.log(LogCategory.PEPPER_CONFIGURATION, "SaveCountryConfigHash", "Country configuration hash is empty", null);
            return Unit.INSTANCE;
        } else {
            PreferenceEditorHelper helper = pepperContext.store.editor();
            // The key comes from IdProvider.derive on the context's seed rather than from a fixed
            // string.
            String key = IdProvider.derive(pepperContext.seed);
            helper.putString(key, hash);
            helper.apply();
            return Unit.INSTANCE;
        }
    }
}
