package app.scheduler

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.pelnono.apps.android.backgroundjob.worker.PostDeviceAndPreferencesWorker

/**
 * Schedules the registration of the device and its preferences with the API on [workManager]: at
 * start, after a sign-in and after a settings change. A newer request replaces one still waiting,
 * so the latest preferences are the ones sent.
 */
class PostDeviceScheduler(val workManager: WorkManager) {

    fun schedule(queryParameters: String?, screenName: String?) {
        val request = OneTimeWorkRequest.Builder(PostDeviceAndPreferencesWorker::class.java)
            .setInputData(
                workDataOf(
                    "com.seldera.apps.android.extra:query_parameters" to queryParameters,
                    "com.seldera.apps.android.extra:ocular_context_screen_name" to screenName
                )
            )
            .build()
        workManager.enqueueUniqueWork("post device and preferences", ExistingWorkPolicy.REPLACE, request)
    }
}
