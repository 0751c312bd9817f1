package app.threaddetail

import android.os.Handler
import android.view.View
import app.coroutines.DispatcherProvider
import com.pelnono.presentation.threaddetail.CommentDisplayModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Marks the comments whose rows were seen as read: their keys, collected as rows are bound and flushed by handler's message 1,
 * the new badges it tracks, the scope its updates run in. The server keeps no read state of comments, so the thread screen's rows
 * are given none.
 */
interface CommentReadTracker {
    val seenKeys: MutableMap<Any, Boolean>
    val scope: CoroutineScope
    val dispatchers: DispatcherProvider
    val handler: Handler
    var flushScheduled: Boolean
    val visibilityCallback: Any?
    fun track(model: CommentDisplayModel, badge: View)
}

/** A row seen for the read delay shows its comment read: its new badges go. */
internal class ReadStateUpdate(
    private val holder: CommentViewHolder,
    private val tracker: CommentReadTracker,
    private val model: CommentDisplayModel,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)
        holder.newBadgeText.visibility = View.GONE
        holder.showReplyBadgeText?.visibility = View.GONE
    }
}
