/*
 * Declares Retrofit calls for posting, editing and reading comments and for paging a comment's
 * replies. Each call returns the raw body, which the caller parses. CommentRepository, for
 * example, reads data.id from it.
 */
package app.data

import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The comments of the REST API. */
interface CommentDataSource {
    /**
     * Sent form-encoded. When replyToCommentId is null, Retrofit leaves the field out, so the
     * comment is not posted as a reply.
     */
    @FormUrlEncoded
    @POST("threads/{thread_id}/comments")
    suspend fun postComment(
        @Path("thread_id") threadId: Long,
        @Field("content") content: String,
        @Field("reply_to_comment_id") replyToCommentId: Long? = null,
    ): ResponseBody

    /**
     * Replaces the content of an existing comment.
     */
    @FormUrlEncoded
    @PUT("comments/{comment_id}")
    suspend fun editComment(@Path("comment_id") commentId: Long, @Field("content") content: String): ResponseBody

    /**
     * Fetches a single comment by its id.
     */
    @GET("comments/{comment_id}")
    suspend fun getComment(@Path("comment_id") commentId: Long): ResponseBody

    /** The comments that answer a main comment, a page at a time (oldest first). */
    @GET("comments/{comment_id}/replies")
    suspend fun getReplies(@Path("comment_id") commentId: Long, @Query("page") page: Int, @Query("limit") limit: Int): ResponseBody
}
