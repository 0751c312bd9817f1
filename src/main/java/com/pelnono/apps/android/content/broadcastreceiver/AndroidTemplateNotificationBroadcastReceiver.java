/*
 * Handles the broadcast sent when a notification is tapped. It reads the notification extras, runs
 * the injected tasks that dismiss the notification and handle its stack group, and opens the
 * stored destination activities. It then runs the mark-as-read tasks for a user activity id and a
 * keyword alert thread id. The four task fields are called without null checks, so if a needed one
 * is unset, the exception is caught and reported, and the steps after it are skipped.
 */
package com.pelnono.apps.android.content.broadcastreceiver;

import app.logging.Logger;

import app.logging.type.LogCategory;

import com.seldera.apps.android.reporting.ErrorReporter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.os.BundleCompat;

import com.pelnono.apps.android.presentation.MainActivity;

import java.util.ArrayList;

import task.StringTask;
import tasks.LongTask;

import receiver.BaseBroadcastReceiver;

public class AndroidTemplateNotificationBroadcastReceiver extends BaseBroadcastReceiver {

    private static final String TAG = "ATemplateNotBR";

    public StringTask dismissNotificationTask;

    public StringTask stackWithTask;

    public LongTask markActivityReadTask;

    public LongTask markKeywordAlertReadTask;

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // get destination intents
                ArrayList<Intent> destinationIntents = BundleCompat.getParcelableArrayList(
                    extras,
                    "com.seldera.apps.android.extra:notification_destination_intent",
                    Intent.class
                );

                // A missing or empty list is reported, then replaced by a single home intent built
                // through b_2.p with FLAG_ACTIVITY_CLEAR_TOP. This guarantees the array below has
                // at least one element, so index 0 is always valid.
                if (destinationIntents == null || destinationIntents.size() == 0) {
                    ErrorReporter.report(new Exception("empty intents in a notification"));

                    destinationIntents = new ArrayList<>(1);
                    Intent homeIntent = androidx.credentials.playservices.b_2.p(MainActivity.Companion, context, null, 6);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    destinationIntents.add(homeIntent);
                }

                // The list order is kept, and startActivities shows the last intent on top, with
                // the earlier ones forming the back stack beneath it.
                Intent[] destinationIntentsArray = destinationIntents.toArray(new Intent[destinationIntents.size()]);

                String notificationId = extras.getString("com.seldera.apps.android.extra:notification_id");
                Logger.log(LogCategory.LEGACY_JAVA, TAG, "onReceive() notificationId = " + notificationId, null);
                // TextUtils.isEmpty skips both a missing (null) id and an empty one.
                if (!TextUtils.isEmpty(notificationId)) {
                    dismissNotificationTask.execute(notificationId);
                }

                String stackWithTaskString = extras.getString("com.seldera.apps.android.extra:notification_stack_with");
                Logger.log(LogCategory.LEGACY_JAVA, TAG, "onReceive() stackWith = " + stackWithTaskString, null);
                if (!TextUtils.isEmpty(stackWithTaskString)) {
                    stackWithTask.execute(stackWithTaskString);
                }

                // open intent
                destinationIntentsArray[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A receiver's Context is not an activity, so the first intent needs
                // FLAG_ACTIVITY_NEW_TASK, which the line above adds. By this point the dismiss and
                // stack tasks have already been called.
                context.startActivities(destinationIntentsArray);

                // mark as read
                long activityId = extras.getLong("com.seldera.apps.android.extra:notification_user_activity_to_mark_as_read", -1L);
                Logger.log(LogCategory.LEGACY_JAVA, TAG, "onReceive() mark as read activityId = " + activityId, null);
                // The value -1 is the default when the extra is absent, so any id of 0 or more
                // runs the task. For example, a missing extra gives -1 and the task is skipped,
                // while an id of 0 runs it.
                if (activityId > -1L) {
                    markActivityReadTask.execute(activityId);
                }

                // mark alert as read
                long keywordAlertThreadId = extras.getLong("com.seldera.apps.android.extra:notification_keyword_alert_thread_id_to_mark_as_read", -1L);
                Logger.log(LogCategory.LEGACY_JAVA, TAG, "onReceive() mark as read keywordAlertThreadId = " + keywordAlertThreadId, null);
                if (keywordAlertThreadId > -1L) {
                    markKeywordAlertReadTask.execute(keywordAlertThreadId);
                }
            }
            else {
                Logger.log(LogCategory.LEGACY_JAVA, TAG, "onReceive() intent.getExtras() is NULL.", null);
            }
        } catch (Exception e) {
            // Any exception from the extras, a task or startActivities is reported rather than
            // rethrown, so the receiver returns normally, but the steps after the failing one do
            // not run.
            ErrorReporter.report(e);
        }
    }
}
