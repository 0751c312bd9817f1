package task

import android.content.Context
import contact.ContactRepository
import q1.TemplateNotificationCanceller

/**
 * What follows the dismissal of a template notification, by kind: 0 takes down the notification of
 * the id given, 1 takes down the summary of the stack given once none of its notifications is left.
 */
class StringTask(
    private val context: Context,
    private val contactRepository: ContactRepository,
    private val kind: Int
) {

    fun execute(value: String?) {
        when (kind) {
            0 -> TemplateNotificationCanceller(context).cancel(value)
            else -> if (contactRepository.countRemainingStacked(null, value) == 0) {
                TemplateNotificationCanceller(context).cancel("summary_$value")
            }
        }
    }
}
