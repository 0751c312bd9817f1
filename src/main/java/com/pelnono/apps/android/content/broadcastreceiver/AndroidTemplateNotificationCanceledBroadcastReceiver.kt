/*
 * Forwards the notification ids carried in a broadcast's extras to two injected tasks: the target
 * notification id goes to one task and the stack key to the other. The two extras are checked
 * independently, so one broadcast may trigger neither task, one of them or both, always in that
 * order. A broadcast with no extras only logs a warning.
 */
package com.pelnono.apps.android.content.broadcastreceiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import javax.inject.Inject
import app.logging.Logger
import app.logging.type.LogCategory as LogLevel
import receiver.BaseBroadcastReceiver
import task.StringTask

open class AndroidTemplateNotificationCanceledBroadcastReceiver : BaseBroadcastReceiver() {

    private val mTag = "ATemplateNotCanceledBR"

    @Inject
    lateinit var notificationCanceledUseCase: StringTask

    @Inject
    lateinit var notificationStackCanceledUseCase: StringTask

    /**
     * Marked final so subclasses of this open class cannot override how the extras are read and
     * dispatched.
     */
    final override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val bundle = intent.extras
        if (bundle != null) {
            // TARGET NOTIFICATION.
            val notificationId: String? = bundle.getString("com.seldera.apps.android.extra:notification_id")
            Logger.log("onReceive() notificationId = ", notificationId, LogLevel.LEGACY_JAVA, mTag, null)
            // TextUtils.isEmpty treats null and zero-length strings alike, so a missing extra and
            // a blank one are both skipped.
            if (!TextUtils.isEmpty(notificationId)) {
                notificationCanceledUseCase.execute(notificationId)
            }

            // NOTIFICATION STACK.
            val stackWith: String? = bundle.getString("com.seldera.apps.android.extra:notification_stack_with")
            Logger.log("onReceive() stackWith = ", stackWith, LogLevel.LEGACY_JAVA, mTag, null)
            if (!TextUtils.isEmpty(stackWith)) {
                notificationStackCanceledUseCase.execute(stackWith)
            }
        } else {
            Logger.warn(LogLevel.LEGACY_JAVA, mTag, "onReceive() intent.getExtras() is NULL.")
        }
    }
}
