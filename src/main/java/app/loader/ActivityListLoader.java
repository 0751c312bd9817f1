/*
 * Builds and runs the task list behind one page of a user's activity feed, returning resultBundle
 * with the run's status. On the first page (after is 0) it reads the newest stored activity time.
 * Only then can a partial resync run: it collects stored activities whose creation time lies
 * between partialNotAfter and partialAfter, and queues an ActivitySyncTask for them. A page task
 * and a community notification task always follow, and SmileyManager is given the queue in that
 * order together with resultBundle.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.contacts.ContactRepository;
import app.startup.ReminderNotificationHandler;
import app.logging.Logger;
import app.logging.type.LogCategory;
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

public final class ActivityListLoader extends Loader {

    public final ConversationsRepository syncSource;
    public final ContactRepository contactRepository;
    // No initializers: they would run after the base constructor's restoreState and undo it.
    public long partialAfter;
    public long partialNotAfter;
    /**
     * Paging position handed to ActivityPageTask; only 0 makes the loader read syncDate, so only
     * the first page can trigger a partial resync.
     */
    public long after;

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

        // Stays 0 when after is non-zero or the table is empty, which skips the partial resync;
        // the value is passed as it stands to the page task.
        long syncDate = 0L;

        if (after == 0L) {
            stringBuilder.setLength(0);
            stringBuilder.append("user_activities_created");
            stringBuilder.append(" DESC");
            String sortOrder = stringBuilder.toString();
            // With limit 1 and the descending sort, the single row is the newest activity's
            // creation time.
            Uri contentUri = UserTable.activitiesUri.buildUpon()
                    .appendQueryParameter("limit", String.valueOf(1))
                    .build();

            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{"user_activities_created"}, null, null, sortOrder);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    syncDate = cursor.getLong(cursor.getColumnIndex("user_activities_created"));
                }
                cursor.close();
            }

            Logger.log(LogCategory.LEGACY_JAVA, "PepperActivityList", LogStrings.withLong(syncDate, "getPepperActivityListSyncDate() date = "), null);
        }

        if (partialAfter > 0L && partialNotAfter > 0L && syncDate > 0L) {
            long now = System.currentTimeMillis();
            String[] projection = {"user_activities_id", "user_activities_created", "user_activities_sync_date"};
            stringBuilder.setLength(0);
            stringBuilder.append("user_activities_created");
            stringBuilder.append(" <= ? AND ");
            stringBuilder.append("user_activities_created");
            stringBuilder.append(" >= ?");
            // The first argument binds the "<=" clause, so partialAfter is the newer bound:
            // partialAfter 2000 and partialNotAfter 1000 select rows created from 1000 to 2000.
            String[] args = {String.valueOf(partialAfter), String.valueOf(partialNotAfter)};
            String sortOrder = "user_activities_created DESC, user_activities_id DESC";

            Cursor partialActivitiesCursor;

            partialActivitiesCursor = context.getContentResolver().query(UserTable.activitiesUri, projection, stringBuilder.toString(), args, sortOrder);

            if (partialActivitiesCursor != null) {
                int count = partialActivitiesCursor.getCount();

                LogStrings.logWithInt("addGetPepperActivitiesPartialSync() cursor.getCount() = ", count, LogCategory.LEGACY_JAVA, "GetPepperActivitiesLoad", null);

                if (count > 0) {
                    long afterRowTimestamp = 0L;
                    long beforeRowTimestamp = 0L;
                    partialActivities = new ArrayList<>(count);
                    while (partialActivitiesCursor.moveToNext()) {
                        long id = partialActivitiesCursor.getLong(partialActivitiesCursor.getColumnIndex("user_activities_id"));
                        partialActivities.add(id);
                        beforeRowTimestamp = partialActivitiesCursor.getLong(partialActivitiesCursor.getColumnIndex("user_activities_created"));
                        // Rows come newest first, so afterRowTimestamp keeps the first row's time
                        // and beforeRowTimestamp ends as the last row's: rows created 1800, 1500,
                        // 1200 give 1800 and 1200.
                        afterRowTimestamp = afterRowTimestamp == 0L ? beforeRowTimestamp : afterRowTimestamp;
                        long lastSyncDate = partialActivitiesCursor.getLong(partialActivitiesCursor.getColumnIndex("user_activities_sync_date"));
                        if (lastSyncDate > 0L) {
                            // now ends as the earliest positive sync date among the rows, or the
                            // current time when no row has one.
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

        // partialActivities is null when the partial query did not run or returned no rows;
        // otherwise it holds the ids in newest-first order.
        ActivityPageTask pageTask = new ActivityPageTask(context, this.after, syncDate, partialActivities, contactRepository);
        ReminderNotificationHandler sync = new ReminderNotificationHandler();
        NotificationSource sync2 = new NotificationSource(sync, "community");

        // The page task is queued after any sync task, and the notification task last.
        tasks.add(pageTask);
        tasks.add(sync2);

        SmileyManager smileyManager = new SmileyManager(context,
                tasks.toArray(new ConfigTask[tasks.size()]), resultBundle);

        // The status of the run is the result that the list's screen reads.
        resultBundle.putInt("arg:status", smileyManager.execute());

        return resultBundle;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        after = bundle.getLong("arg:after", 0L);
        partialAfter = bundle.getLong("arg:partial_after", 0L);
        partialNotAfter = bundle.getLong("arg:partial_not_after", 0L);
    }
}
