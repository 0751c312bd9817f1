package app.data

import org.json.JSONObject

/** Posts the member's comments; the answer is the new comment's id. */
class CommentRepository(private val dataSource: CommentDataSource) {
    suspend fun postComment(threadId: Long, content: String, replyToCommentId: Long? = null): Long = JSONObject(dataSource.postComment(threadId, content, replyToCommentId).string()).getJSONObject("data").getLong("id")
}
