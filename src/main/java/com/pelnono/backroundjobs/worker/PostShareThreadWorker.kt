/*
 * Reads the share from the work's input data and checks it, then sends it through the analytics
 * repository's remote data store and maps the data result onto a WorkManager result.
 */
package com.pelnono.backroundjobs.worker

import analyticsreport.AnalyticsRepository
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import results.DataResultError
import results.DataResultSuccess

/**
 * Background job that reports a share of a thread to the API; a failed report is tried again
 * later, by the backoff of its request.
 */
class PostShareThreadWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val analyticsRepository: AnalyticsRepository
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val ocularContext = inputData.getString("ocular_context_as_string")
        // 0 and -1 are the defaults that mark a missing date or thread id; package_id may stay
        // null and is passed on as it is.
        val eventDate = inputData.getLong("event_date", 0)
        val threadId = inputData.getLong("thread_id", -1)
        val packageId = inputData.getString("package_id")
        if (ocularContext == null || eventDate == 0L || threadId == -1L) {
            Log.w("PostShareThreadWorker", "doWork() invalid input: threadId = $threadId eventDate = $eventDate ocularContext = $ocularContext")
            // Bad input is reported as success, so the job ends instead of being retried with the
            // same data.
            return Result.success()
        }
        val dataStore = analyticsRepository.remoteDataStore
        // The date is stored in milliseconds and sent in whole seconds: 90_500 becomes 90.
        val result = dataStore.execute(
            "AnalyticsEventReportRemoteDataStoreImpl",
            dataStore.api.reportThreadShare(ocularContext, eventDate / TimeUnit.SECONDS.toMillis(1), threadId, packageId),
            null
        )
        return when (result) {
            is DataResultSuccess -> Result.success()
            is DataResultError -> Result.retry()
        }
    }
}
