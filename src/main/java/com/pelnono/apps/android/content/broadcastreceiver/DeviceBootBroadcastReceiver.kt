/*
 * Reschedules all stored reminders after the device boots, on either the locked-boot or the normal
 * boot-completed broadcast. The work runs in the injected coroutine scope on the default
 * dispatcher, so onReceive returns without waiting. A permission check runs before any scheduling.
 */
package com.pelnono.apps.android.content.broadcastreceiver

import android.content.Context
import android.content.Intent
import dataresult.DataResult
import dataresult.DataResultError
import app.coroutines.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.ThreadData
import receiver.BaseBroadcastReceiver
import reminder.ReminderPermissionsChecker
import usecase.ScheduleAllStoredRemindersUseCase

class DeviceBootBroadcastReceiver : BaseBroadcastReceiver() {

    @Inject
    lateinit var scheduleAllStoredRemindersUseCase: ScheduleAllStoredRemindersUseCase
    @Inject
    lateinit var coroutineScope: CoroutineScope
    @Inject
    lateinit var coroutineDispatcherProvider: DispatcherProvider
    @Inject
    lateinit var reminderPermissionsChecker: ReminderPermissionsChecker

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == Intent.ACTION_LOCKED_BOOT_COMPLETED || intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // The job's DataResult is dropped here, so neither a permission error nor a scheduling
            // failure is reported by the receiver.
            coroutineScope.launch(coroutineDispatcherProvider.default) {
                rescheduleRemindersIfPermitted()
            }
        }
    }

    /**
     * Returns the permission error re-wrapped in a new DataResultError, or else whatever the
     * scheduling use case returns; it is public and suspending, so it can also be called directly.
     */
    suspend fun rescheduleRemindersIfPermitted(): DataResult<Unit> {
        val result = reminderPermissionsChecker.checkPermissions()
        // Missing permissions: hand the error back without scheduling anything.
        if (result is DataResultError<*>) {
            return DataResultError(result.error as ThreadData)
        }
        return scheduleAllStoredRemindersUseCase.execute(Unit)
    }

}
