/*
 * Runs one PepperSyncTask for the thread type read from the bundle through SmileyManager, and
 * returns resultBundle with the run's status under "arg:status".
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.account.PreferencesHelper;
import app.base.Loader;
import app.logging.Logger;
import app.logging.type.LogCategory;
import app.pipeline.ConfigTask;
import app.runner.SmileyManager;
import app.sync.PepperSyncTask;

public final class GroupsSyncLoader extends Loader {

    public long threadTypeId;

    public GroupsSyncLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        Context context = this.context;
        long threadTypeId = this.threadTypeId;

        // Writes the same fixed message on every run, whatever the loader's state.
        Logger.log(LogCategory.LEGACY_JAVA, "GetGroupsSync", "preferences() was not called before build().", null);

        PreferencesHelper preferencesHelper = new PreferencesHelper(context);

        // threadTypeId is -1 when the bundle had no "arg:thread_type_id"; the value is passed
        // through unchanged.
        PepperSyncTask groupsSyncTask = new PepperSyncTask(context,
                2, threadTypeId, -1L, preferencesHelper, true);

        List<ConfigTask> tasks = new ArrayList<>();
        tasks.add(groupsSyncTask);

        SmileyManager smileyManager = new SmileyManager(context,
                tasks.toArray(new ConfigTask[tasks.size()]), resultBundle);

        int status = smileyManager.execute();

        // The status is put after execute returns, so it is the last value written into the bundle
        // SmileyManager was given.
        resultBundle.putInt("arg:status", status);

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        this.threadTypeId = bundle.getLong("arg:thread_type_id", -1L);
    }
}
