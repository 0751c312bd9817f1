package app.scheduler

import android.content.Context
import android.content.SharedPreferences
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.pelnono.apps.android.backgroundjob.worker.PostDeviceAndPreferencesWorker

/**
 * Schedules the registration of the device and its preferences with the API, as work of [context]: at
 * start, and, as the listener of the preferences, after a sign-in or sign-out (the member's token
 * in post_device_preferences) and after a change of a preference that the registration sends. A
 * newer request replaces one still waiting, so the latest preferences are the ones sent.
 */
class PostDeviceScheduler(val context: Context, val startTabKey: String) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    fun schedule(queryParameters: String?, screenName: String?) {
        val request = OneTimeWorkRequest.Builder(PostDeviceAndPreferencesWorker::class.java)
            .setInputData(
                workDataOf(
                    "com.seldera.apps.android.extra:query_parameters" to queryParameters,
                    "com.seldera.apps.android.extra:ocular_context_screen_name" to screenName
                )
            )
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork("post device and preferences", ExistingWorkPolicy.REPLACE, request)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == "oauth_token" || key == startTabKey || key == "application_default_night_mode" ||
            key?.startsWith("notifications_") == true
        ) {
            schedule(null, null)
        }
    }
}
