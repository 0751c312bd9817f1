/*
 * Sends the text typed into a notification's inline reply to a conversation, then tidies up the
 * notifications. onReceive reads the conversation id, notification id and stack key from the
 * intent and the reply text from RemoteInput. It then launches a coroutine on the default
 * dispatcher that runs the reply use case and passes the use case's Boolean result to
 * handleQuickReply. If that result is false, only the one notification is dismissed through the
 * reminder handler. If it is true, the notification is cancelled, and the stack's summary is
 * cancelled too when the tracker reports zero stacked notifications left.
 */
package com.pelnono.apps.android.content.broadcastreceiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.RemoteInput
import contact.ContactRepository
import app.coroutines.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import app.logging.type.LogCategory as LogLevel
import app.startup.ReminderNotificationHandler
import q1.TemplateNotificationCanceller
import receiver.BaseBroadcastReceiver
import reply.ConversationReplyUseCase
import app.session.ConversationsRepository

class QuickReplyBroadcastReceiver : BaseBroadcastReceiver() {
    private val mTag = "QuickReplyBroadcastRece"

    companion object {
        const val DEFAULT_COUNT = 0
    }

    @Inject
    lateinit var conversationReplyUseCase: ConversationReplyUseCase

    @Inject
    lateinit var templateNotificationHelper: ReminderNotificationHandler

    @Inject
    lateinit var replyMessageRepository: ConversationsRepository

    @Inject
    lateinit var replyNotificationTracker: ContactRepository

    @Inject
    lateinit var coroutineScope: CoroutineScope

    @Inject
    lateinit var coroutineDispatcherProvider: DispatcherProvider


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Defaults to -1 when the extra is absent, and that value is passed unchanged to the reply
        // use case.
        val conversationId: Long = intent.getLongExtra(
            "com.seldera.apps.android:extra:conversation_id",
            -1L
        )
        val notificationId: String? =
            intent.getStringExtra("com.seldera.apps.android:extra:notification_id")
        val stackWith =
            intent.getStringExtra("com.seldera.apps.android:extra:notification_stack_with")

        val remoteInput: Bundle? = RemoteInput.getResultsFromIntent(intent)

        // Returns silently when the intent holds no remote-input results or no text under this
        // key, which is why the later non-null assertion cannot fail.
        if (null == remoteInput || remoteInput.getCharSequence(
                "KEY_TEXT_REPLY"
            ) == null
        ) return

        val message: CharSequence =
            remoteInput.getCharSequence("KEY_TEXT_REPLY")!!

        if (!TextUtils.isEmpty(message)) {
            coroutineScope.launch(coroutineDispatcherProvider.default) {
                val isReplySent = conversationReplyUseCase.execute(conversationId, message.toString())
                handleQuickReply(context, isReplySent, notificationId, stackWith)
            }
        } else {
            Logger.warn(LogLevel.LEGACY_KT, mTag, "onReceive() message is empty.")
        }
    }

    suspend fun handleQuickReply(
        context: Context,
        shouldReply: Boolean,
        notificationId: String?,
        stackWith: String?
    ): Unit {
        if (!shouldReply) {
            notificationId?.let {
                templateNotificationHelper.dismissNotification(
                    context = context,
                    notificationId = notificationId
                )
            }
            return
        }
        // The count lookup runs on the io dispatcher; a null result, like any non-zero count,
        // leaves the summary in place.
        val remainingNotificationCount: Int? = withContext(coroutineDispatcherProvider.io) {
            replyNotificationTracker.countRemainingStacked(notificationId, stackWith)
        }
        TemplateNotificationCanceller(context).apply {
            cancel(notificationId)
            // Last notification of the stack: drop its summary too.
            if (remainingNotificationCount == 0) {
                // For example, stackWith "chat" gives the summary id "summary_chat".
                cancel("summary_$stackWith")
            }
        }
    }
}
