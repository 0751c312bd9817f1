package app.data

import org.json.JSONObject

/** Posts the member's comments, and edits them; the answer is the comment's id. */
class CommentRepository(private val dataSource: CommentDataSource) {
    suspend fun postComment(threadId: Long, content: String, replyToCommentId: Long? = null): Long = JSONObject(dataSource.postComment(threadId, content, replyToCommentId).string()).getJSONObject("data").getLong("id")
    suspend fun editComment(commentId: Long, content: String): Long = JSONObject(dataSource.editComment(commentId, content).string()).getJSONObject("data").getLong("id")
}
