/*
 * Runs a single ContactSyncTask through SmileyManager and returns its status in resultBundle. Its
 * restoreState ignores the bundle and instead sets up the notification channel registry.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldera.apps.android.R;

import java.util.ArrayList;
import java.util.List;

import app.base.Loader;
import app.channels.NotificationChannelRegistry;
import app.pipeline.ConfigTask;
import app.runner.SmileyManager;
import app.tasks.ContactSyncTask;

public final class PreferenceSyncLoader extends Loader {

    public PreferenceSyncLoader(@NonNull Context context, @Nullable Bundle bundle) {
        super(context, bundle);
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        List<ConfigTask> tasks = new ArrayList<>();
        tasks.add(new ContactSyncTask(context));

        SmileyManager smileyManager = new SmileyManager(context, tasks.toArray(new ConfigTask[tasks.size()]), resultBundle);
        int status = smileyManager.execute();

        // The status from execute is the only value this loader itself adds to resultBundle.
        resultBundle.putInt("arg:status", status);

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        NotificationChannelRegistry provider = new NotificationChannelRegistry(context);
        // The values read here are not used.
        provider.preferences.getBoolean(context.getString(R.string.preferences_application_include_expired_deals_key), true);
        provider.preferences.getBoolean(context.getString(R.string.preferences_application_include_expired_discussions_key), true);
        provider.preferences.getBoolean(context.getString(R.string.preferences_application_include_local_deals_key), true);

        // Each call to restoreState builds a new registry and initializes it with the loader's
        // context.
        provider.initialize(context);
    }
}
