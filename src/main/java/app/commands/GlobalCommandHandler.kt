/*
 * Carries out a screen's commands against its view, host and lifecycle. handle drops every command
 * while the lifecycle is below STARTED, then picks a branch by the command's type. Snackbars,
 * clipboard writes and most screen launches need the view. Launches go through start, which uses
 * the view's context and swallows a missing target. Result requests, replies and edits also need
 * the host to be a Fragment. A command whose needs are not met ends with no effect.
 */
package app.commands

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.common.ProfileIntents
import app.loader.CommentSubmissionLoader
import app.provider.UserTable
import app.thread.BaseThreadActivity
import com.google.android.material.snackbar.Snackbar
import com.pelnono.apps.android.app.activity.CommentLikersActivity
import com.pelnono.apps.android.app.activity.FullscreenImageActivity
import com.pelnono.apps.android.app.activity.PostCommentActivity
import com.pelnono.apps.android.app.activity.ReportCommentActivity
import com.pelnono.presentation.image.FullscreenImageListActivity
import com.pelnono.richcontent.RichContentKey
import com.seldera.apps.android.R
import navigation.ThreadDetailNavigator
import threadcontent.CommentMenuCommand
import threadcontent.OpenCommentLikersCommand
import threadcontent.OpenMainCommentCommand
import threadcontent.OpenAdditionalInfoLikersCommand
import com.pelnono.apps.android.app.activity.AdditionalInfoLikersActivity
import threadcontent.OpenUserProfileCommand
import threadcontent.OpenMerchantCommand
import com.pelnono.apps.android.app.activity.MerchantActivity
import threadcontent.ReplyToCommentCommand

/** Carries out global commands over the view of the screen that created it. */
class GlobalCommandHandler(
    private val host: Any,
    private val lifecycleOwner: LifecycleOwner,
    private val view: View?,
    private val sessionManager: Any?
) {

    fun handle(command: GlobalCommand) {
        // A command that arrives while the screen is stopped or destroyed is dropped, not queued,
        // so nothing opens or shows over a screen that is not visible.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        // The when has no else branch, so a command of any type not matched below passes through
        // with no effect.
        when (command) {
            is GlobalCommand.ShowMessage -> view?.let { Snackbar.make(it, command.message, Snackbar.LENGTH_LONG).show() }
            is GlobalCommand.ShowText -> view?.let { Snackbar.make(it, command.text, Snackbar.LENGTH_LONG).show() }
            is GlobalCommand.OpenLink -> start(Intent(Intent.ACTION_VIEW, Uri.parse(command.url)))
            is GlobalCommand.CopyToClipboard -> view?.let {
                val clipboard = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The new clip replaces whatever the clipboard held, and the snackbar confirms it
                // with the command's message string.
                clipboard.setPrimaryClip(ClipData.newPlainText(command.label, command.text))
                Snackbar.make(it, command.message, Snackbar.LENGTH_LONG).show()
            }
            is GlobalCommand.ShareText -> start(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, command.subject).putExtra(Intent.EXTRA_TEXT, command.text),
                    command.subject
                )
            )
            is GlobalCommand.OpenThreadScreen -> view?.let {
                // The screen is named only by its class name, resolved in the view context's
                // package. If nothing matches that name, start catches the failure.
                val intent = Intent().setClassName(it.context, command.className)
                    .putExtra("com.seldera.apps.android.extra:thread_id", command.threadId)
                    .putExtra("com.seldera.apps.android.extra:thread_type_id", command.threadTypeId)
                // A requestCode of 0 means no result is wanted. A nonzero code with a host that is
                // not a Fragment still opens the screen, through start, but no result comes back.
                if (command.requestCode != 0 && host is Fragment) host.startActivityForResult(intent, command.requestCode) else start(intent)
            }
            is OpenMainCommentCommand -> view?.let {
                ThreadDetailNavigator.start(it.context, command.threadId, command.threadType, command.commentId, null, null, null, null, true, false, false)
            }
            is OpenCommentLikersCommand -> view?.let {
                start(Intent(it.context, CommentLikersActivity::class.java).putExtra("com.seldera.apps.android.extra:comment_id", command.commentId))
            }
            is OpenUserProfileCommand -> view?.let { start(ProfileIntents.createIntent(it.context, command.userId, null, null, false)) }
            is OpenMerchantCommand -> view?.let {
                start(Intent(it.context, MerchantActivity::class.java).putExtra("com.seldera.apps.android.extra:merchant_id", command.merchantId))
            }
            is OpenAdditionalInfoLikersCommand -> view?.let {
                start(Intent(it.context, AdditionalInfoLikersActivity::class.java).putExtra("com.seldera.apps.android.extra:thread_info_id", command.threadId)
                    .putExtra("com.seldera.apps.android.extra:additional_info_id", command.additionalInfoId))
            }
            is ReplyToCommentCommand -> ((host as? Fragment)?.activity as? BaseThreadActivity)?.let {
                // Replying needs the host Fragment to be attached to a BaseThreadActivity; in any
                // other case the command does nothing.
                PostCommentActivity.launchWithHolder(it, null, command.threadId, command.threadTypeId, command.commentId, command.commentId)
            }
            is CommentMenuCommand -> view?.let { v ->
                val actions = listOfNotNull(R.string.menu_report, R.string.menu_edit.takeIf { command.canEdit })
                // The labels are mapped from actions in the same order, so which, the index of the
                // tapped row, lines up with the string id. With canEdit false the list holds only
                // report, and index 0 reports. With canEdit true, index 1 is edit.
                AlertDialog.Builder(v.context).setItems(actions.map { v.context.getString(it) }.toTypedArray()) { _, which ->
                    if (actions[which] == R.string.menu_report) {
                        // The report screen gets the comment's id together with its thread's id
                        // and type.
                        start(Intent(v.context, ReportCommentActivity::class.java).putExtra("com.seldera.apps.android.extra:thread_id", command.threadId)
                            .putExtra("com.seldera.apps.android.extra:thread_type_id", command.threadTypeId)
                            .putExtra("com.seldera.apps.android.extra:comment_id", command.commentId))
                    } else {
                        // The editor reads the comment's text from the rich content table.
                        val key = RichContentKey(command.commentId, CommentSubmissionLoader.OBJECT_TYPE_COMMENT)
                        // The insert runs synchronously, so the row holding the comment's text
                        // exists before the editor is launched below. If the host is not a
                        // Fragment attached to an activity, the row is still written but no editor
                        // opens.
                        v.context.contentResolver.insert(UserTable.RICH_CONTENT_URI, ContentValues().apply {
                            put("rich_content_object_id", key.objectId)
                            put("rich_content_object_type", key.objectType)
                            put("rich_content_content", command.content)
                        })
                        (host as? Fragment)?.activity?.let { PostCommentActivity.launchWithKey(it, key, command.threadId, command.threadTypeId, -1) }
                    }
                }.show()
            }
            is GlobalCommand.OpenThreadImages -> view?.let {
                // Exactly one image opens the single-image screen with its URL. Any other count,
                // including zero, opens the list screen with the thread id and the first URL,
                // which is null for an empty list.
                if (command.images.size == 1) {
                    FullscreenImageActivity.start(it.context, command.images[0], false)
                } else {
                    start(
                        Intent(it.context, FullscreenImageListActivity::class.java)
                            .putExtra("com.pelnono.presentation.extra:thread_id", command.threadId)
                            .putExtra("com.pelnono.presentation.extra:image_url", command.images.firstOrNull())
                    )
                }
            }
        }
    }

    /** Starts intent from the view's screen; nothing happens when no app or screen takes it. */
    private fun start(intent: Intent) {
        try {
            // With a null view there is no context, and the call is skipped.
            // ActivityNotFoundException is the only failure caught here.
            view?.context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Nothing on the device opens it.
        }
    }
}
