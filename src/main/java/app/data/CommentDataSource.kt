package app.data

import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** The comments of the REST API. */
interface CommentDataSource {
    @FormUrlEncoded
    @POST("threads/{thread_id}/comments")
    suspend fun postComment(
        @Path("thread_id") threadId: Long,
        @Field("content") content: String,
    ): ResponseBody
}
