package app.comments

import android.os.Bundle

/** What CommentLikersLoader reads a comment's likers through. */
interface CommentLikersSource {
    /** A page of the comment's likers into the cache under key; the loaders' "arg:status" (1 done). */
    fun syncCommentLikers(commentId: Long, key: String, page: Int, result: Bundle): Int
}
