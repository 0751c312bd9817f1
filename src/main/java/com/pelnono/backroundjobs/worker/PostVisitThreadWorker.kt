/*
 * A WorkManager job that reports one thread visit. doWork reads a context string, the event time
 * in milliseconds, the thread id, the thread type id and an optional recommendation id from the
 * input data. If any required value is missing or has no thread type, it logs an exception and
 * reports success. With valid input, it tracks a visited event for recommendable thread types and
 * then sends the visit through the analytics remote data store. Both outcomes of that call also
 * report success.
 */
package com.pelnono.backroundjobs.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pelnono.logging.exception.ExceptionLogger
import com.pelnono.logging.exception.LogException
import results.DataResultError
import results.DataResultSuccess
import com.pelnono.presentation.thread.ThreadType
import tracking.ThreadVisitedEvent
import visitthread.VisitThreadUseCase
import visitthread.VisitThreadUseCaseImpl
import androidx.work.ListenableWorker.Result.Success as WorkerResultSuccess
import java.util.concurrent.TimeUnit

/**
 * Background job that post threads views to analytics api
 * notice this will post tracking events (recombee+analytics)
 */
class PostVisitThreadWorker(
    context: Context,
    private val workerParameters: WorkerParameters,
    private val visitThreadUseCase: VisitThreadUseCase
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val ocularContext = workerParameters.inputData.getString("ocular_context")
        // Zero and -1 are the defaults for absent keys, and the check below treats them as missing
        // values.
        val eventDate = workerParameters.inputData.getLong("event_date", 0)
        val threadId = workerParameters.inputData.getLong("thread_id", -1)
        val threadTypeId = workerParameters.inputData.getLong("thread_type_id", -1)
        val threadType = ThreadType.fromId(threadTypeId)
        val optionalRecombeeId = workerParameters.inputData.getString("recombee_recommendation_id")

        return if (ocularContext != null &&
            eventDate != 0L &&
            threadId != -1L &&
            threadType != null
        ) {
            // Needs the concrete implementation to reach its event tracker and analytics
            // repository; with any other VisitThreadUseCase this cast throws.
            val useCase = visitThreadUseCase as VisitThreadUseCaseImpl
            if (threadType.isRecommendable()) {
                useCase.eventTracker.track(ThreadVisitedEvent(threadId, optionalRecombeeId))
            }
            val dataStore = useCase.analyticsRepository.remoteDataStore
            // Integer division turns milliseconds into whole seconds, so 12345 ms becomes 12 s.
            val eventDateInSeconds = eventDate / TimeUnit.SECONDS.toMillis(1)
            val result = dataStore.execute(
                "AnalyticsEventReportRemoteDataStoreImpl",
                dataStore.api.reportThreadVisit(ocularContext, eventDateInSeconds, threadId),
                null
            )
            // Both branches return success, the error branch through the aliased Success
            // constructor, so a failed report is not retried.
            when (result) {
                is DataResultSuccess -> Result.success()
                is DataResultError -> WorkerResultSuccess()
            }
        } else {
            ExceptionLogger.log(
                LogException.InvalidPostVisitThreadWorkerParam(
                    eventDate,
                    threadId,
                    threadType?.id,
                    ocularContext,
                    optionalRecombeeId
                )
            )
            Result.success()
        }
    }
}
