/*
 * Turns an alarm broadcast into a reminder notification by passing the received context and intent
 * to the notification handler inside a coroutine started on the background dispatcher of the
 * injected scope.
 */
package com.pelnono.apps.android.reminder

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import receiver.BaseBroadcastReceiver
import kotlinx.coroutines.CoroutineScope as AppCoroutineScope
import kotlinx.coroutines.launch
import app.coroutines.DispatcherProvider
import javax.inject.Inject
import app.startup.ReminderNotificationHandler
import reminder.ReminderStore

class ReminderAlarmBroadcastReceiver : BaseBroadcastReceiver() {

    @Inject lateinit var store: ReminderStore
    @Inject lateinit var preferences: SharedPreferences
    @Inject lateinit var notificationHandler: ReminderNotificationHandler
    @Inject lateinit var dispatcherProvider: DispatcherProvider
    @Inject lateinit var coroutineScope: AppCoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        val scope = coroutineScope
        // Fails early when the dispatcher provider has not been injected
        dispatcherProvider
        // The launch returns at once, so onReceive finishes before the handler runs; the handler
        // gets the receiver's context and intent as they arrived.
        scope.launch(dispatcherProvider.background) {
            notificationHandler.handle(context, intent)
        }
    }
}
