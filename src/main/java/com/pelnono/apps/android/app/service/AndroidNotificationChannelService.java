/*
 * Creates the app's Android notification channels on Android O and later, and records the work so
 * it is not repeated. Two boolean flags in the application_preferences file track progress. The
 * first covers the conversation, keyword alert, default, community and event channels, and the
 * second covers the dealbot channel alone. Each flag is written only after all of its channels
 * have been created, so a run that stops early repeats that group on the next run.
 */
package com.pelnono.apps.android.app.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.seldera.apps.android.R;

import background.BackgroundIntentService;

import notification.NotificationChannelRegistry;

import helpers.NotificationHelper;

public class AndroidNotificationChannelService extends BackgroundIntentService {

    public static final int initialValue = 0;
    @Override
    public void onHandleIntent(Intent intent) {
        // Channels exist only from API 26 (Android O). On older versions nothing is created and
        // neither flag is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService may return null. In that case both flags stay false, so a later run
        // tries again.
        if (notificationManager == null) {
            return;
        }

        Context applicationContext = getBaseContext();
        SharedPreferences preferences =
                applicationContext.getSharedPreferences("application_preferences", Context.MODE_PRIVATE);

        if (!preferences.getBoolean("notification_channel_created_v2", false)) {
            // A fresh registry is built for this group and passed to each of its five
            // createChannel calls.
            NotificationChannelRegistry notificationHelper = new NotificationChannelRegistry(applicationContext);

            NotificationHelper.createChannel(applicationContext, notificationHelper, "notification_channel_conversation",
                    applicationContext.getString(R.string.notification_channel_conversation_name),
                    applicationContext.getString(R.string.notification_channel_conversation_description));

            NotificationHelper.createChannel(applicationContext, notificationHelper, "notification_channel_keyword_alert",
                    applicationContext.getString(R.string.notification_channel_keyword_alert_name),
                    applicationContext.getString(R.string.notification_channel_keyword_alert_description));

            // The default channel's name and description are format strings that take the
            // platform_name string as their argument.
            NotificationHelper.createChannel(applicationContext, notificationHelper, "notification_channel_default",
                    applicationContext.getString(R.string.notification_channel_default_name, applicationContext.getString(R.string.platform_name)),
                    applicationContext.getString(R.string.notification_channel_default_description, applicationContext.getString(R.string.platform_name)));

            NotificationHelper.createChannel(applicationContext, notificationHelper, "notification_channel_community",
                    applicationContext.getString(R.string.notification_channel_community_name),
                    applicationContext.getString(R.string.notification_channel_community_description));

            NotificationHelper.createChannel(applicationContext, notificationHelper, "notification_channel_event",
                    applicationContext.getString(R.string.notification_channel_event_name),
                    applicationContext.getString(R.string.notification_channel_event_description));

            // apply updates the in-memory value at once and writes it to disk in the background.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("notification_channel_created_v2", true);
            editor.apply();
        }

        // Checked on its own flag, so a device whose first flag is already true still gets this
        // channel once.
        if (!preferences.getBoolean("notification_channel_dealbot_created_v2", false)) {
            NotificationChannelRegistry notificationHelper = new NotificationChannelRegistry(applicationContext);

            NotificationHelper.createChannel(applicationContext, notificationHelper, "notification_channel_dealbot",
                    applicationContext.getString(R.string.notification_channel_dealbot_name),
                    applicationContext.getString(R.string.notification_channel_dealbot_description));

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("notification_channel_dealbot_created_v2", true);
            editor.apply();
        }

    }
}
