package threadcontent

import app.commands.GlobalCommand
import com.pelnono.presentation.thread.ThreadType

/** Opens the deal editor on the thread, of type typeId. */
data class EditDealCommand(val threadId: Long, val typeId: Long) : GlobalCommand

data class EditDiscussionCommand(val threadId: Long) : GlobalCommand

data class EditFeedbackCommand(val threadId: Long) : GlobalCommand

data class PostThreadAdditionalInfoCommand(val threadId: Long, val typeId: Long) : GlobalCommand

data class PostThreadUpdateCommand(val threadId: Long, val typeId: Long) : GlobalCommand

/** Opens the report screen of the thread. */
data class ReportThreadCommand(val threadId: Long, val typeId: Long) : GlobalCommand

/** The action a screen view of the thread is tracked with. */
enum class ThreadTrackingAction { SHOW_COMMENTS }

/** Offers the reminder options of the thread that the member has just saved. */
data class ChooseReminderCommand(val threadId: Long, val typeId: Long, val title: String) : GlobalCommand

/** Opens the detail of the thread's main comment with its replies. */
data class OpenMainCommentCommand(val threadId: Long, val threadType: ThreadType, val commentId: Long) : GlobalCommand

/** Opens the profile of the member userId. */
data class OpenUserProfileCommand(val userId: Long) : GlobalCommand

/** Lists the members who liked the comment commentId. */
data class OpenCommentLikersCommand(val commentId: Long) : GlobalCommand

/** Opens the full screen editor on a reply to the thread's comment commentId. */
data class ReplyToCommentCommand(val threadId: Long, val threadTypeId: Long, val commentId: Long) : GlobalCommand

/** Offers the menu of the thread's comment commentId: report it and, where canEdit, edit its content. */
data class CommentMenuCommand(val threadId: Long, val threadTypeId: Long, val commentId: Long, val canEdit: Boolean, val content: String?) :
    GlobalCommand

/** Opens the members who liked the thread's additional information additionalInfoId. */
data class OpenAdditionalInfoLikersCommand(val threadId: Long, val additionalInfoId: Long) : GlobalCommand

/** Opens the page of the merchant merchantId. */
data class OpenMerchantCommand(val merchantId: Long) : GlobalCommand

/** The thread's list goes to its row at position, at the top of the screen. */
data class ScrollToRowCommand(val position: Int) : GlobalCommand

/** Asks the signed-out member to sign in first, on the screen's sign-in, whose result reads the thread again. */
object SignInCommand : GlobalCommand
