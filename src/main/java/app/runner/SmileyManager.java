package app.runner;

import android.content.Context;
import android.os.Bundle;

import app.pipeline.ConfigTask;

/**
 * Runs tasks in order, each writing its results into the shared extras bundle.
 */
public final class SmileyManager {

    public final Context context;
    public final ConfigTask[] tasks;
    public final Bundle extras;

    public SmileyManager(Context context, ConfigTask[] tasks, Bundle extras) {
        this.context = context;
        this.tasks = tasks;
        this.extras = extras;
    }

    /**
     * Stops at the first task whose status is neither 1 nor 2 and returns that status; otherwise
     * returns the last task's status, or 1 when there are no tasks.
     */
    public int execute() {
        int status = 1;
        for (ConfigTask task : tasks) {
            task.extras = extras;
            status = task.run();
            if (status != 1 && status != 2) {
                break;
            }
        }
        return status;
    }
}
