package app.loader

import android.content.Context
import android.os.Bundle
import androidx.core.os.BundleCompat
import app.async.BaseLoader
import app.data.CommentDataSource
import app.data.CommentLoaderFactory
import app.data.CommentRepository
import com.pelnono.apps.android.api.content.RichContentHolder
import com.pelnono.richcontent.RichContentKey
import kotlinx.coroutines.runBlocking

/**
 * Posts the comment of its arguments. Status 1 and arg:comment_id when the server took it; else
 * status 0, which the screen reports as an error.
 */
class CommentSubmissionLoader(
    context: Context,
    private val commentDataSource: CommentDataSource,
    private val commentLoaderFactory: CommentLoaderFactory,
    private val commentRepository: CommentRepository,
    args: Bundle?,
) : BaseLoader(context, args) {

    override fun load(result: Bundle): Int {
        val threadId = args?.getLong(CommentLoaderFactory.ARG_THREAD_ID, -1) ?: -1
        // The composer gives the text; the full screen editor its content.
        val content = args?.getString(CommentLoaderFactory.ARG_CONTENT)
            ?: args?.let { BundleCompat.getParcelable(it, "arg:rich_content_holder", RichContentHolder::class.java) }?.content
            ?: return 0
        return try {
            // A reply (the main comment's detail, the full screen editor) names the comment that it answers; -1 none.
            val replyTo = args?.getLong(ARG_REPLY_TO_COMMENT_ID, -1)?.takeIf { it > -1 }
            // The editor on a comment (its edit mode) names the comment by its rich content key.
            val edited = args?.let { BundleCompat.getParcelable(it, "arg:rich_content_key", RichContentKey::class.java) }?.objectId
            result.putLong("arg:comment_id", runBlocking {
                if (edited != null) commentRepository.editComment(edited, content) else commentRepository.postComment(threadId, content, replyTo)
            })
            1
        } catch (e: Exception) {
            0
        }
    }

    companion object {
        const val ARG_REPLY_TO_COMMENT_ID = "arg:replying_to_comment_id"

        /** The rich content object type (rich_content_object_type) of a comment. */
        const val OBJECT_TYPE_COMMENT = 1
    }
}
