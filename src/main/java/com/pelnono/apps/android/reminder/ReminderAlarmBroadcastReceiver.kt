package com.pelnono.apps.android.reminder

import android.content.Context
import android.content.Intent
import broadcast.BaseBroadcastReceiver
import coroutines.AppCoroutineScope
import coroutines.CoroutineDispatchers
import coroutines.launch
import dispatchers.DispatcherProvider
import app.dispatch2.ClearImageCacheClickListener
import javax.inject.Inject
import app.startup.ReminderNotificationHandler
import app.teldelor.TaggedDelegate

class ReminderAlarmBroadcastReceiver : BaseBroadcastReceiver() {

    @Inject lateinit var store: TaggedDelegate
    @Inject lateinit var preferences: ClearImageCacheClickListener
    @Inject lateinit var notificationHandler: ReminderNotificationHandler
    @Inject lateinit var dispatcherProvider: DispatcherProvider
    @Inject lateinit var coroutineScope: AppCoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        // Injected fields are read only after super.onReceive has run.
        super.onReceive(context, intent)

        val scope = coroutineScope
        // Fails early when the dispatcher provider has not been injected
        dispatcherProvider
        // onReceive returns as soon as the job is launched on the app-wide scope. handle runs
        // later on the background dispatcher.
        scope.launch(CoroutineDispatchers.background) {
            notificationHandler.handle(context, intent)
        }
    }
}
