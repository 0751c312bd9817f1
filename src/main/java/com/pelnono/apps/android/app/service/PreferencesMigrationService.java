/*
 * Upgrades stored settings from the last saved version number to version 24. onHandleIntent reads
 * the saved number, then runs numbered steps in ascending order. Each step runs only when the
 * number is below its target, and then raises the local number, so a fresh install at 0 runs every
 * step, while a device saved at 19 runs only the steps for 20 to 24. The steps rename, reset or
 * delete keys across the default preferences and the application_preferences, pepper_preferences,
 * firebase_preferences and account_preferences files, and one step copies account data into the
 * preferences database. The number 24 is saved only at the very end.
 */
package com.pelnono.apps.android.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.apps.android.tools.AccountUtils;
import com.pelnono.sharedpreferences.database.PreferencesDatabase;

import background.BackgroundIntentService;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

import preferences.PreferencesHelper;

import user.AuthenticatedUserField;

public class PreferencesMigrationService extends BackgroundIntentService {

    public static final int initialValue = 0;
    /**
     * Replaces a stored start tab that equals the string resource fromValueId with the string for
     * toValueId. Any other stored value is left alone. A missing value falls back to the default,
     * so when the default itself equals fromValueId, toValueId is written even though nothing was
     * stored.
     */
    public final void migrateStartTabPreference(Context context, int fromValueId, int toValueId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Resources resources = context.getResources();
        String key = context.getString(R.string.preferences_application_start_tab_key);
        String defaultValue =
                resources.getString(R.string.preferences_application_start_tab_value_default);
        String value = preferences.getString(key, defaultValue);

        if (resources.getString(fromValueId).equals(value)) {
            preferences.edit().putString(key, resources.getString(toValueId)).apply();
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        PreferencesHelper preferencesHelper = new PreferencesHelper(this);
        // Read through PreferencesHelper's preferences. A missing number counts as 0, so every
        // step runs.
        int preferencesVersion =
                preferencesHelper.preferences.getInt("preferences_version", 0);

        if (preferencesVersion < 1) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            // The old numeric position is converted only when the new key is not yet set, so an
            // existing start tab choice is never overwritten.
            if (!preferences.contains("application_start_tab")
                    && preferences.contains("application_start_tab_position")) {
                try {
                    final int oldStartTabPositionPreferenceValue = Integer.parseInt(
                        preferences.getString("application_start_tab_position", "0")
                    );

                    // Old positions are shifted up by one to index the compat values array. For
                    // example, a stored "0" selects entry 1 and a stored "2" selects entry 3.
                    final int newStartTabPositionPreferenceValue = oldStartTabPositionPreferenceValue + 1;

                    final String[] newStartTabSelectedValues = getResources().getStringArray(
                        R.array.compat_v1_preferences_application_start_tab_position_values
                    );

                    // The bounds check skips entry 0 and any index past the end of the array. In
                    // those cases no start tab is written, and the default applies.
                    if (newStartTabPositionPreferenceValue > 0 && newStartTabPositionPreferenceValue < newStartTabSelectedValues.length) {
                        preferences
                            .edit()
                            .putString(
                                "application_start_tab",
                                newStartTabSelectedValues[newStartTabPositionPreferenceValue]
                            )
                            .apply();
                    }
                } catch (NumberFormatException e) {
                    // A malformed old position leaves the start tab unchanged
                }
            }

            // The old key is removed whether or not it was converted, including when it held a
            // malformed number.
            preferences.edit().remove("application_start_tab_position").apply();

            final SharedPreferences applicationPreferences =
                getSharedPreferences("application_preferences", MODE_PRIVATE);

            // Copies the three topic keys to matching group keys and removes the topic keys in one
            // edit. Missing topic values fall back to -1, 0 and null.
            applicationPreferences
                .edit()
                .putLong(
                    "hottest_selected_group_id",
                    applicationPreferences.getLong("hottest_selected_topic_id", -1)
                )
                .putInt(
                        "hottest_selected_group_position",
                        applicationPreferences.getInt("hottest_selected_topic_position", 0)
                )
                .putString(
                        "hottest_selected_group_title",
                        applicationPreferences.getString("hottest_selected_topic_title", null)
                )
                .remove("hottest_selected_topic_id")
                .remove("hottest_selected_topic_position")
                .remove("hottest_selected_topic_title")
                .apply();

            preferencesVersion = 1;
        }


        if (preferencesVersion < 2) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            // Renames the sync flag in the default preferences. A missing old value becomes true.
            preferences
                .edit()
                .putBoolean(
                    "synchronization_sync_deal_groups_next_time",
                    preferences.getBoolean("synchronization_sync_groups_next_time", true)
                )
                .remove("synchronization_sync_groups_next_time")
                .apply();

            preferencesVersion = 2;
        }

        if (preferencesVersion < 3) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

            // The single old switch, defaulting to true, seeds both the alerts switch and the
            // messages switch, and the old keys are then removed.
            boolean previousValue = preferences.getBoolean("android_notifications_enabled", true);

            preferences
                .edit()
                .putBoolean("android_notifications_alerts", previousValue)
                .putBoolean("android_notifications_messages", previousValue)
                .remove("android_notifications_enabled")
                .remove("android_notifications_pepper_conversations")
                .apply();

            preferencesVersion = 3;
        }

        if (preferencesVersion < 4) {
            // Moves a start tab stored as the hot value to the highlights value, using the helper
            // above.
            migrateStartTabPreference(
                    this,
                    R.string.main_tab_deal_threads_start_tab_value_hot,
                    R.string.main_tab_deal_threads_start_tab_value_highlights
            );
            preferencesVersion = 4;
        }

        // Among other keys, this step removes the two switches written by step 3, so a device
        // upgrading from below 3 writes and then drops them in the same run.
        if (preferencesVersion < 6) {
            PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .edit()
                    .remove("allow_to_be_followed")
                    .remove("invisible")
                    .remove("messageable")
                    .apply();

            PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .edit()
                    .remove("android_notifications_alerts")
                    .remove("android_notifications_messages")
                    .apply();

            preferencesVersion = 6;
        }

        // Steps 7, 8 and 11 change no data. They only raise the local number.
        if (preferencesVersion < 7) {
            preferencesVersion = 7;
        }

        if (preferencesVersion < 8) {
            preferencesVersion = 8;
        }

        if (preferencesVersion < 9) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor editor = preferences.edit();
            // Removals are queued in the editor and applied after the loop, so the key set from
            // getAll is iterated unchanged. Every key with the pepper_notifications_ prefix is
            // removed.
            for (String key : preferences.getAll().keySet()) {
                if (key.startsWith("pepper_notifications_")) {
                    editor.remove(key);
                }
            }
            editor.apply();

            final SharedPreferences sharedPreferences = getSharedPreferences(
                "pepper_preferences",
                Context.MODE_PRIVATE
            );
            // Clears the stored last-seen dates for thread lists and for activity in
            // pepper_preferences.
            final SharedPreferences.Editor pepperEditor = sharedPreferences.edit();
            pepperEditor.remove("last_deal_thread_date_seen_discussed");
            pepperEditor.remove("last_deal_thread_date_seen_featured");
            pepperEditor.remove("last_deal_thread_date_seen_hot");
            pepperEditor.remove("last_deal_thread_date_seen_new");
            pepperEditor.remove("last_pepper_activity_date_seen");
            pepperEditor.apply();

            preferencesVersion = 9;
        }

        if (preferencesVersion < 10) {
            final SharedPreferences sharedPreferences = getSharedPreferences(
                "pepper_preferences",
                Context.MODE_PRIVATE
            );
            // Clears stored dates of cancelled notifications, plus the last-seen dates for keyword
            // alerts and conversations.
            final SharedPreferences.Editor pepperEditor = sharedPreferences.edit();
            pepperEditor.remove("last_deal_thread_date_notification_canceled_hot");
            pepperEditor.remove("last_deal_thread_date_notification_canceled_new");
            pepperEditor.remove("last_keyword_alert_result_date_notification_canceled");
            pepperEditor.remove("last_pepper_activity_date_notification_canceled");
            pepperEditor.remove("last_pepper_conversation_unread_date_notification_canceled");
            pepperEditor.remove("last_keyword_alert_result_date_seen");
            pepperEditor.remove("last_pepper_conversation_unread_date_seen");
            pepperEditor.apply();

            preferencesVersion = 10;
        }

        if (preferencesVersion < 11) {
            preferencesVersion = 11;
        }

        if (preferencesVersion < 12) {
            final SharedPreferences sharedPreferences = getSharedPreferences(
                "pepper_preferences",
                Context.MODE_PRIVATE
            );
            final SharedPreferences.Editor pepperEditor = sharedPreferences.edit();
            // Uses the same queue-then-apply pattern. The isEmpty check also skips a null key
            // before startsWith is called on it.
            for (String key : sharedPreferences.getAll().keySet()) {
                if (!TextUtils.isEmpty(key)
                        && (key.startsWith("pepper_pin_configuration_token_")
                        || key.startsWith("pepper_pin_configuration_token_date_"))) {
                    pepperEditor.remove(key);
                }
            }
            pepperEditor.apply();
            preferencesVersion = 12;
        }

        if (preferencesVersion < 13) {
            final SharedPreferences sharedPreferences = getSharedPreferences(
                "pepper_preferences",
                Context.MODE_PRIVATE
            );
            final SharedPreferences.Editor pepperEditor = sharedPreferences.edit();
            pepperEditor.remove("max_groups_per_thread");
            pepperEditor.apply();
            preferencesVersion = 13;
        }

        // There are no steps for 14 and 15, so this check runs for any number from 13 to 15. clear
        // removes every key in the firebase_preferences file, whatever its name.
        if (preferencesVersion < 16) {
            SharedPreferences preferences = getSharedPreferences(
                    "firebase_preferences",
                    Context.MODE_PRIVATE
            );
            preferences.edit().clear().apply();

            preferencesVersion = 16;
        }

        if (preferencesVersion < 17) {
            preferencesVersion = 17;
        }

        if (preferencesVersion < 18) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = preferences.edit();
            // Drops two display options from the default preferences.
            editor.remove("application_compact_thread_view")
                    .remove("application_enable_gap_in_thread_lists")
                    .apply();

            preferencesVersion = 18;
        }

        if (preferencesVersion < 19) {
            SharedPreferences preferences = getSharedPreferences(
                    "pepper_preferences",
                    Context.MODE_PRIVATE
            );
            // Removes the cached unread and unseen counters from pepper_preferences.
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("pepper_activity_unread_count");
            editor.remove("pepper_activity_unseen_count");
            editor.remove("pepper_alert_unread_count");
            editor.remove("pepper_dealbot_newsletter_unread_count");
            editor.remove("pepper_message_unseen_count");
            editor.apply();

            preferencesVersion = 19;
        }

        if (preferencesVersion < 20) {
            // Relies on PepperApplication having set its static database instance before this
            // service runs.
            PreferencesDatabase sPreferencesDatabaseInstance = PepperApplication.sPreferencesDatabaseInstance;
            sPreferencesDatabaseInstance.authenticatedUserDao();

            // The legacy account file is read but not cleared, so its values remain after the
            // copy.
            SharedPreferences legacyAccountPreferencesPreferences = getSharedPreferences(
                    "account_preferences",
                    Context.MODE_PRIVATE
            );

            // When nobody is logged in, nothing is copied, but the number still advances, so the
            // copy is never tried again.
            if (AccountUtils.isLoggedIn(this)) {
                // Every field is stored as a string. Booleans become "true" or "false", the user
                // id becomes its number or "-1" when missing, and missing text fields become null.
                Pair[] authenticatedUser =
                    {

                        new Pair(
                            AuthenticatedUserField.NAME,
                            legacyAccountPreferencesPreferences.getString("name", null)
                        ),
                        new Pair(
                            AuthenticatedUserField.ACCESS_TOKEN,
                            legacyAccountPreferencesPreferences.getString("access_token", null)
                        ),
                        new Pair(
                            AuthenticatedUserField.ACCESS_TOKEN_SECRET,
                            legacyAccountPreferencesPreferences.getString("access_token_secret", null)
                        ),
                        new Pair(
                            AuthenticatedUserField.CAN_ACCESS_INBOX,
                            String.valueOf(legacyAccountPreferencesPreferences.getBoolean("account_can_access_inbox", false))
                        ),
                        new Pair(
                            AuthenticatedUserField.CAN_CHANGE_EMAIL,
                            String.valueOf(legacyAccountPreferencesPreferences.getBoolean("account_can_change_email", false))
                        ),
                        new Pair(
                            AuthenticatedUserField.CAN_CHANGE_PASSWORD,
                            String.valueOf(legacyAccountPreferencesPreferences.getBoolean("account_can_change_password", false))
                        ),
                        new Pair(
                            AuthenticatedUserField.CAN_MESSAGE,
                            String.valueOf(legacyAccountPreferencesPreferences.getBoolean("can_message", false))
                        ),
                        new Pair(
                            AuthenticatedUserField.DESCRIPTION,
                            legacyAccountPreferencesPreferences.getString("account_description", null)
                        ),
                        new Pair(
                            AuthenticatedUserField.HAS_PROFILE_USER_TYPE_BANNER,
                            String.valueOf(legacyAccountPreferencesPreferences.getBoolean("has_profile_user_type_banner", false))
                        ),
                        new Pair(
                            AuthenticatedUserField.IMAGE,
                            legacyAccountPreferencesPreferences.getString("account_image", null)
                        ),
                        new Pair(
                            AuthenticatedUserField.SHOULD_SEND_GOOGLE_TOKEN_WHEN_UPDATING_EMAIL_OR_PASSWORD,
                            String.valueOf(legacyAccountPreferencesPreferences.getBoolean("should_send_google_token_when_updating_email_or_password", false))
                        ),
                        new Pair(
                            AuthenticatedUserField.TITLE,
                            legacyAccountPreferencesPreferences.getString("account_title", null)
                        ),
                        new Pair(
                            AuthenticatedUserField.USER_EMAIL,
                            legacyAccountPreferencesPreferences.getString("user_email", null)
                        ),
                        new Pair(
                            AuthenticatedUserField.USER_ID,
                            String.valueOf(legacyAccountPreferencesPreferences.getLong("user_id", -1))
                        ),
                        new Pair(
                            AuthenticatedUserField.USER_TYPE_ICON_URL,
                            legacyAccountPreferencesPreferences.getString("user_type_icon_url", null)
                        ),
                    };
                // toMap builds a map keyed by field. Each field appears once in the array, so no
                // value is lost to a duplicate key.
                Map<AuthenticatedUserField, String> values = MapsKt.toMap(authenticatedUser);

                sPreferencesDatabaseInstance.authenticatedUserDao().insertValues(values);
            }

            preferencesVersion = 20;
        }

        if (preferencesVersion < 21) {
            SharedPreferences preferences = getSharedPreferences(
                    "pepper_preferences",
                    Context.MODE_PRIVATE
            );
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("application_remember_group");

            editor.apply();

            preferencesVersion = 21;
        }

        if (preferencesVersion < 22) {
            SharedPreferences preferences = getSharedPreferences(
                    "pepper_preferences",
                    Context.MODE_PRIVATE
            );
            SharedPreferences.Editor editor = preferences.edit();

            // Removes onboarding flags and remembered group selections from pepper_preferences.
            editor.remove("has_already_shown_post_deal_fab_onboarding");
            editor.remove("show_my_group_selection_tutorial");

            editor.remove("application_remember_selected_group_id");
            editor.remove("application_remember_selected_group_title");

            editor.remove("hottest_selected_group_id");
            editor.remove("hottest_selected_group_position");
            editor.remove("hottest_selected_group_title");

            editor.apply();

            preferencesVersion = 22;
        }

        if (preferencesVersion < 23) {
            SharedPreferences preferences = getSharedPreferences(
                    "application_preferences",
                    Context.MODE_PRIVATE
            );
            SharedPreferences.Editor editor = preferences.edit();
            // Resets the counter to 0 rather than removing it.
            editor.putInt("whats_new_tutorial_seen_count", 0);

            editor.apply();

            preferencesVersion = 23;
        }

        // Unlike the other steps, this one does not raise the local number, which nothing reads
        // afterwards. The final write stores 24 regardless.
        if (preferencesVersion < 24) {
            SharedPreferences preferences = getSharedPreferences(
                    "pepper_preferences",
                    Context.MODE_PRIVATE
            );
            SharedPreferences.Editor editor = preferences.edit();

            editor.remove("pepper_event_configuration_token");
            editor.remove("pepper_event_configuration_token_date");

            editor.apply();
        }

        // Written only here, after every step has run. A run that stops earlier keeps the old
        // saved number, so its steps repeat on the next run.
        preferencesHelper.edit().editor.putInt("preferences_version", 24).apply();
    }

}
