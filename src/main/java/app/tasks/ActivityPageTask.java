package app.tasks;

import android.content.Context;

import java.util.List;

import app.activities.ActivitiesRepository;
import app.contacts.ContactRepository;
import app.pipeline.ConfigTask;

/**
 * Reads a page of the member's activity feed into the local cache: the newest when after is 0,
 * else the page of those older than after (epoch seconds), for the list's footer.
 */
public final class ActivityPageTask extends ConfigTask {

    public final long after;
    public final long syncDate;
    public final List<Long> partialActivities;
    public final ContactRepository repository;

    public ActivityPageTask(Context context, long after, long syncDate, List<Long> partialActivities, ContactRepository repository) {
        super(context);
        this.after = after;
        this.syncDate = syncDate;
        this.partialActivities = partialActivities;
        this.repository = repository;
    }

    @Override
    public int run() {
        return ((ActivitiesRepository) repository).readPage(after);
    }
}
