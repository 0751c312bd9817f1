package app.tasks;

import android.content.Context;

import java.util.List;

import com.pelnono.apps.android.app.PepperApplication;

import app.pipeline.ConfigTask;

/**
 * Reads again from the server the cached activities from after (the newest, epoch seconds) down
 * to before, so that their read state follows the server's.
 */
public final class ActivitySyncTask extends ConfigTask {

    public final long after;
    public final long before;
    public final long syncDate;
    public final List<Long> activityIds;

    public ActivitySyncTask(Context context, StringBuilder builder, long after, long before, long syncDate, List<Long> activityIds, boolean unused) {
        super(context);
        this.after = after;
        this.before = before;
        this.syncDate = syncDate;
        this.activityIds = activityIds;
    }

    @Override
    public int run() {
        return PepperApplication.component.activitiesRepository.get().readPage(after + 1);
    }
}
