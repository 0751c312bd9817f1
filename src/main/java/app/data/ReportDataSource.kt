package app.data

import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** The member's reports of a thread or a comment to the moderators, with their reason. */
interface ReportDataSource {
    @FormUrlEncoded
    @POST("threads/{thread_id}/reports")
    suspend fun reportThread(@Path("thread_id") threadId: Long, @Field("reason") reason: String): ResponseBody

    @FormUrlEncoded
    @POST("comments/{comment_id}/reports")
    suspend fun reportComment(@Path("comment_id") commentId: Long, @Field("reason") reason: String): ResponseBody
}
