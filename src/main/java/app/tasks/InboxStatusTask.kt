package app.tasks

import android.content.Context
import app.account.PreferencesHelper
import app.pipeline.ConfigTask

/**
 * The first step of the inbox status: the inbox is a signed-in member's, so without the member's
 * token (post_device_preferences, oauth_token) the status is 10, sign-in needed; else 1.
 */
class InboxStatusTask(context: Context, preferences: PreferencesHelper, mode: Int) : ConfigTask(context) {
    override fun run(): Int =
        if (context.getSharedPreferences("post_device_preferences", 0).getString("oauth_token", null) == null) 10 else 1
}
