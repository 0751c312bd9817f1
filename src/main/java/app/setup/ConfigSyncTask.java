/*
 * Runs a configuration refresh as a coroutine body and returns an Integer status. It first checks
 * three stored tokens (smileys, country, location) in shared preferences. For each token that
 * fails the SyncDependencies.matches check against its fixed value and has a stored date below
 * 1691492620, it queues a ConfigTokenTask, and these tasks run in order with one shared
 * PepperConfigStore. A second batch then goes to SmileyManager, and its execute result is what
 * this returns.
 */
package app.setup;

import kotlin.Unit;

import app.runner.SmileyManager;

import app.api.PepperConfigStore;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutine.RuntimeComponent;

import app.synctask.ConfigTaskWithStore;

import configtask.AuthConfigTask;
import configtask.ConfigTokenTask;

import app.pipeline.ConfigTask;

import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.account.PreferencesHelper;

import app.auth.usecase.AuthCheck;

import app.sync.ConfigurationSync;
import app.sync.PepperSyncTask;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import java.util.ArrayList;

public final class ConfigSyncTask extends RuntimeComponent implements Function2<Object, Object, Object> {
    public final SyncDependencies dependencies;

    public ConfigSyncTask(SyncDependencies syncDependencies, Continuation continuation) {
        super(2, continuation);
        this.dependencies = syncDependencies;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ConfigSyncTask(this.dependencies, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope p0 = (CoroutineScope) obj;
        Continuation p1 = (Continuation) obj2;
        // Each call builds a new instance bound to the given continuation, so one dependencies
        // object can back many runs; the Integer from invokeSuspend is returned unchanged.
        return ((ConfigSyncTask) create(p1, p0)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value resumed with is a failure; otherwise that value is ignored.
        ResultKt.throwOnFailure(obj);
        SyncDependencies syncDependencies = this.dependencies;
        PreferencesHelper preferencesHelper = new PreferencesHelper(syncDependencies.context);
        ArrayList arrayList = new ArrayList();
        SharedPreferences sharedPreferences = preferencesHelper.preferences;
        String string = sharedPreferences.getString("pepper_smileys_configuration_token", null);
        // A token is queued only if it fails the match and its stored date is below the fixed
        // value; a token that fails the match and has no stored date reads as 0, and 0 <
        // 1691492620 always queues it.
        if (!SyncDependencies.matches(string, "3b78ccf2796c131d3ff58a0d34028109") && 1691492620 > sharedPreferences.getLong("pepper_smileys_configuration_token_date", 0L)) {
            arrayList.add(new ConfigTokenTask(syncDependencies.context, 2));
        }
        if (!SyncDependencies.matches(sharedPreferences.getString("pepper_country_configuration_token", null), "0433c80affe5cabd6c5d9d0545bf096a") && 1691492620 > sharedPreferences.getLong("pepper_country_configuration_token_date", 0L)) {
            arrayList.add(new ConfigTokenTask(syncDependencies.context, 0));
        }
        if (!SyncDependencies.matches(sharedPreferences.getString("pepper_location_configuration_token", null), "279fba6259b395334bda543254c543ae") && 1691492620 > sharedPreferences.getLong("pepper_location_configuration_token_date", 0L)) {
            arrayList.add(new ConfigTokenTask(syncDependencies.context, 1));
        }
        // Queue order is smileys (2), country (0), location (1), which is also the run order of
        // the loop below.
        ConfigTask[] configTaskArray = (ConfigTask[]) arrayList.toArray(new ConfigTask[arrayList.size()]);
        Context context = syncDependencies.context;
        PepperConfigStore configStore = PepperConfigStore.forContext(context);
        // Runs the tasks in order and stops at the first one whose result is neither 1 nor 2
        for (int i = 0; i < configTaskArray.length; i++) {
            ConfigTask configTask = configTaskArray[i];
            // The shared store is set before run; tasks that are not ConfigTaskWithStore run
            // without it.
            if (configTask instanceof ConfigTaskWithStore) {
                ((ConfigTaskWithStore) configTask).store = configStore;
            }
            int run = configTask.run();
            if (run != 1 && run != 2) {
                break;
            }
        }
        // The empty Bundle goes to SmileyManager with the second batch, which runs whether or not
        // the token loop above stopped early.
        Bundle bundle = new Bundle();
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(new AuthConfigTask(context, (AuthCheck) syncDependencies.authCheckProvider.get()));
        arrayList2.add(new PepperSyncTask(syncDependencies.context, 0, -1L, 1L, preferencesHelper, false));
        // Same as the previous task except for the fourth argument, 2L instead of 1L.
        arrayList2.add(new PepperSyncTask(syncDependencies.context, 0, -1L, 2L, preferencesHelper, false));
        String string2 = sharedPreferences.getString("pepper_configuration_token", null);
        // ConfigurationSync is added only when no overall configuration token is stored (null or
        // empty); the per-type tokens it gets are read now, after the token tasks above have run.
        if (string2 == null || string2.length() == 0) {
            String smileysToken = sharedPreferences.getString("pepper_smileys_configuration_token", null);
            String locationToken = sharedPreferences.getString("pepper_location_configuration_token", null);
            String countryToken = sharedPreferences.getString("pepper_country_configuration_token", null);
            String badgeToken = sharedPreferences.getString("pepper_badge_configuration_token", null);
            String mascotCardToken = sharedPreferences.getString("pepper_mascotcard_configuration_token", null);
            arrayList2.add(new ConfigurationSync(syncDependencies.context, syncDependencies.apiClient, preferencesHelper, smileysToken, badgeToken, locationToken, countryToken, mascotCardToken));
        }
        // SmileyManager runs the second batch, and its execute result is boxed as this coroutine's
        // result.
        return new Integer(new SmileyManager(context, (ConfigTask[]) arrayList2.toArray(new ConfigTask[arrayList2.size()]), bundle).execute());
    }
}
