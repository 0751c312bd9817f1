package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnono.apps.android.app.PepperApplication;

import app.account.VersionProvider;
import app.base.Loader;
import app.contacts.ContactRepository;
import app.data.CachedPreferences;
import app.startup.ContentUris;
import app.data.DeviceClock;
import app.data.PreferenceStore;
import app.data.ReminderClock;
import app.startup.ReminderNotificationHandler;
import app.db.ActivityDatabase;
import app.db.UserActivityDao;
import app.dispatch.DispatcherProvider;
import app.images.ImageCache;
import app.logging.Logger;
import app.logtype.LogLevel;
import app.notifications.NotificationSource;
import app.pipeline.ConfigTask;
import app.provider.UserTable;
import app.runner.SmileyManager;
import app.session.ConversationsRepository;
import app.tasks.ActivityPageTask;
import app.tasks.ActivitySyncTask;
import app.text.LogStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a task list for SmileyManager: an optional partial sync, then the page task, then the
 * notification source.
 */
public final class ActivityListLoader extends Loader {

    public final ConversationsRepository syncSource;
    public final ContactRepository contactRepository;
    public long partialAfter = 0L;
    public long partialNotAfter = 0L;
    public long after = 0L;

    public ActivityListLoader(@NonNull Context context, @Nullable Bundle bundle,ConversationsRepository syncSource, ContactRepository contactRepository) {
        super(context, bundle);
        this.syncSource = syncSource;
        this.contactRepository = contactRepository;
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        List<ConfigTask> tasks = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        List<Long> partialActivities = null;

        long syncDate = 0L;

        // The newest stored timestamp is read only when after is 0. Otherwise syncDate stays 0 and
        // the partial sync below is skipped.
        if (after == 0L) {
            stringBuilder.setLength(0);
            stringBuilder.append("user_activities_created");
            stringBuilder.append(" DESC");
            String sortOrder = stringBuilder.toString();
            // A limit of 1 with the DESC sort returns just the newest row.
            Uri contentUri = UserTable.activitiesUri.buildUpon()
                    .appendQueryParameter("limit", String.valueOf(1))
                    .build();

            String tableName = ContentUris.tableName(contentUri);
            C2.g_2 query = new C2.g_2(tableName);
            query.c = new String[]{"user_activities_created"};
            query.h = sortOrder;

            Cursor cursor = PepperApplication.database.q(query.b(), null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    syncDate = cursor.getLong(cursor.getColumnIndex("user_activities_created"));
                }
                cursor.close();
            }

            Logger.log(LogLevel.LEGACY_JAVA, "PepperActivityList", LogStrings.withLong(syncDate, "getPepperActivityListSyncDate() date = "), null);
        }

        // Any zero among the three values skips the partial sync, and partialActivities stays
        // null.
        if (partialAfter > 0L && partialNotAfter > 0L && syncDate > 0L) {
            long now = System.currentTimeMillis();
            String[] projection = {"user_activities_id", "user_activities_created", "user_activities_sync_date"};
            stringBuilder.setLength(0);
            stringBuilder.append("user_activities_created");
            // partialAfter is the upper bound and partialNotAfter the lower one. For example, 2000
            // and 1000 select created values from 1000 to 2000.
            stringBuilder.append(" <= ? AND ");
            stringBuilder.append("user_activities_created");
            stringBuilder.append(" >= ?");
            String[] args = {String.valueOf(partialAfter), String.valueOf(partialNotAfter)};
            // Newest first, with ties broken by id.
            String sortOrder = "user_activities_created DESC, user_activities_id DESC";

            Cursor partialActivitiesCursor;

            String tableName = ContentUris.tableName(ContentUris.partialActivitiesUri);

            C2.g_2 query = new C2.g_2(tableName);
            query.c = projection;

            query.d = stringBuilder.toString();
            query.e = args;

            query.h = sortOrder;

            partialActivitiesCursor = PepperApplication.database.q(query.b(), null);

            if (partialActivitiesCursor != null) {
                int count = partialActivitiesCursor.getCount();

                LogStrings.logWithInt("addGetPepperActivitiesPartialSync() cursor.getCount() = ", count, LogLevel.LEGACY_JAVA, "GetPepperActivitiesLoad", null);

                if (count > 0) {
                    long afterRowTimestamp = 0L;
                    long beforeRowTimestamp = 0L;
                    partialActivities = new ArrayList<>(count);
                    while (partialActivitiesCursor.moveToNext()) {
                        long id = partialActivitiesCursor.getLong(partialActivitiesCursor.getColumnIndex("user_activities_id"));
                        partialActivities.add(id);
                        beforeRowTimestamp = partialActivitiesCursor.getLong(partialActivitiesCursor.getColumnIndex("user_activities_created"));
                        // The first (newest) row fixes afterRowTimestamp, and beforeRowTimestamp
                        // ends at the last (oldest) row. Rows 2000, 1500, 1000 give after 2000 and
                        // before 1000.
                        afterRowTimestamp = afterRowTimestamp == 0L ? beforeRowTimestamp : afterRowTimestamp;
                        long lastSyncDate = partialActivitiesCursor.getLong(partialActivitiesCursor.getColumnIndex("user_activities_sync_date"));
                        if (lastSyncDate > 0L) {
                            // now ends as the earliest positive sync date among the rows, never
                            // later than the current time.
                            now = Math.min(now, lastSyncDate);
                        }
                    }
                    if (afterRowTimestamp > 0L && beforeRowTimestamp > 0L) {
                        ActivitySyncTask syncTask = new ActivitySyncTask(context,
                                stringBuilder, afterRowTimestamp, beforeRowTimestamp, now, partialActivities, false);
                        tasks.add(syncTask);
                    }
                }

                partialActivitiesCursor.close();
            }
        }

        // partialActivities is null when the partial sync was skipped or found no rows.
        ActivityPageTask pageTask = new ActivityPageTask(context, this.after, syncDate, partialActivities, contactRepository);
        ImageCache imageCache = new ImageCache(context);
        ActivityDatabase activityDatabase = PepperApplication.database.activityDatabase();
        PreferenceStore preferenceStore = new PreferenceStore(context);
        CachedPreferences preferences = new CachedPreferences(preferenceStore);
        DeviceClock clock = new DeviceClock();
        ReminderClock reminderClock = new ReminderClock();
        DispatcherProvider dispatcherProvider = new DispatcherProvider();
        VersionProvider versionProvider = new VersionProvider(context, dispatcherProvider);
        UserActivityDao activityDao = PepperApplication.database.userActivityDao();
        ConversationsRepository conversationStore = this.syncSource;
        ReminderNotificationHandler sync = new ReminderNotificationHandler(clock, preferences, reminderClock, activityDatabase, activityDao, versionProvider, imageCache, conversationStore);
        NotificationSource sync2 = new NotificationSource(sync, "community");

        // Task order is: the partial sync task (if any), then the page task, then the notification
        // source.
        tasks.add(pageTask);
        tasks.add(sync2);

        SmileyManager smileyManager = new SmileyManager(context,
                tasks.toArray(new ConfigTask[tasks.size()]), resultBundle);

        // The returned status is discarded, so this loader never writes "arg:status".
        smileyManager.execute();

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // A missing key reads 0, which disables the step that depends on that value.
        after = bundle.getLong("arg:after", 0L);
        partialAfter = bundle.getLong("arg:partial_after", 0L);
        partialNotAfter = bundle.getLong("arg:partial_not_after", 0L);
    }
}
