/*
 * Marks one feed activity read through the injected repository and reports the result as the
 * bundle's status.
 */
package app.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activities.ActivitiesRepository;
import app.base.Loader;
import app.contacts.ContactRepository;

/** Marks one activity of the feed ("arg:activity_id") read on the server and in the cache. */
public final class ActivityMarkReadLoader extends Loader {

    public final ContactRepository repository;
    public long activityId;

    public ActivityMarkReadLoader(@NonNull Context context, @Nullable Bundle bundle, ContactRepository repository) {
        super(context, bundle);
        this.repository = repository;
    }

    @Override
    public void restoreState(Bundle bundle) {
        activityId = bundle.getLong("arg:activity_id", -1L);
    }

    @Nullable
    @Override
    public Object loadInBackground() {
        // A missing id restores as -1, which skips the call and gives status 2. Otherwise the
        // repository must be an ActivitiesRepository, since it is cast to one.
        resultBundle.putInt("arg:status", activityId > -1L ? ((ActivitiesRepository) repository).markRead(activityId) : 2);
        return resultBundle;
    }
}
