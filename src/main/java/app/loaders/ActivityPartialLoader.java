package app.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.pipeline.ConfigTask;
import app.runner.SmileyManager;
import app.tasks.ActivitySyncTask;

/**
 * Reads again the activities of the window that the list scrolled to, from "arg:after" (the newest,
 * epoch seconds) down to "arg:not_after". counter and incomplete count the rows read and those
 * still to come; each new loader starts them at 0.
 */
public final class ActivityPartialLoader extends app.base.Loader {

    public long after;
    public long notAfter;
    public long counter;
    public long incomplete;

    public ActivityPartialLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public void restoreState(Bundle bundle) {
        after = bundle.getLong("arg:after", 0L);
        notAfter = bundle.getLong("arg:not_after", 0L);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        ConfigTask task = new ActivitySyncTask(context, new StringBuilder(), after, notAfter, System.currentTimeMillis(), new ArrayList<>(), true);
        resultBundle.putInt("arg:status", new SmileyManager(context, new ConfigTask[]{task}, resultBundle).execute());
        return resultBundle;
    }
}
