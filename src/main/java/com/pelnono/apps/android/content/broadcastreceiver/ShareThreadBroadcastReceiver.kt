/*
 * Turns a share broadcast into a one-time background job that posts the share. It reads a thread
 * id, an event time and a serialized context string from the extras. It then enqueues a
 * PostShareThreadWorker request on the work manager held by the injected scheduler. A broadcast
 * with no extras, no context string or a negative thread id enqueues nothing.
 */
package com.pelnono.apps.android.content.broadcastreceiver

import android.content.Context
import android.content.Intent
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import com.pelnono.backroundjobs.worker.PostShareThreadWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.logging.Logger
import app.logging.type.LogCategory as LogLevel
import receiver.BaseBroadcastReceiver
import scheduler.ShareThreadOcularContextScheduler

class ShareThreadBroadcastReceiver : BaseBroadcastReceiver() {

    private val tag: String = ShareThreadBroadcastReceiver::class.java.simpleName

    @Inject
    lateinit var shareThreadOcularContextScheduler: ShareThreadOcularContextScheduler

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val extras = intent.extras ?: return
        val threadId = extras.getLong("com.seldera.apps.android:extra:thread_id", -1L)
        // Falls back to the current time when the broadcast carries no event date.
        val eventDate: Long = extras.getLong("com.seldera.apps.android:extra:event_date", System.currentTimeMillis())
        val ocularContextAsString : String? = extras.getString("com.seldera.apps.android:extra:ocular_context_as_string")

        Logger.debug(LogLevel.LEGACY_KT, tag, "onReceive() package name = null", null)

        if(ocularContextAsString == null) {
            Logger.warn(LogLevel.LEGACY_JAVA, tag, "onReceive() no OcularContext received")
            return
        }

        // -1 is the getLong default for a missing extra, so any id of 0 or more is treated as
        // valid.
        if (threadId > -1) {
            val scheduler = shareThreadOcularContextScheduler
            // Post the share event once a network connection is available, retrying with backoff.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // The worker gets only these input-data keys, not the intent's extra names.
            val inputData = Data.Builder()
                .putString("ocular_context_as_string", ocularContextAsString)
                .putLong("event_date", eventDate)
                .putLong("thread_id", threadId)
                .putString("package_id", null)
                .build()
            // Exponential backoff starting at 30 minutes: under WorkManager's policy, each retry
            // the worker requests waits roughly twice as long as the previous one.
            val request = OneTimeWorkRequest.Builder(PostShareThreadWorker::class.java)
                .setConstraints(constraints)
                .setInputData(inputData)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.MINUTES)
                .build()
            scheduler.workManager.enqueue(request)
        } else {
            Logger.warn(LogLevel.LEGACY_JAVA, tag, "onReceive() invalid threadId = $threadId")
        }
    }

}
