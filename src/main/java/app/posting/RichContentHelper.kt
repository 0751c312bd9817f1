/*
 * Retrofit declarations for a thread's updates and additional information, each a suspend call
 * that returns the raw body for the caller to read. The two posts send form-encoded fields, and
 * the thread and update ids go into the path.
 */
package app.posting

import okhttp3.ResponseBody
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** The REST API's rich content of a thread besides its description: its updates and additional information. */
interface RichContentHelper {
    @FormUrlEncoded
    @POST("threads/{thread_id}/updates")
    suspend fun postUpdate(
        @Path("thread_id") threadId: Long,
        @Field("content") content: String,
        @Field("priority") priority: Boolean,
        @Field("move_above_content") moveAboveContent: Boolean,
    ): ResponseBody

    @FormUrlEncoded
    @POST("threads/{thread_id}/additional_infos")
    suspend fun postAdditionalInfo(@Path("thread_id") threadId: Long, @Field("content") content: String): ResponseBody

    /** The thread's updates (the updates list). */
    @Headers("Pepper-JSON-Format: message=with_code")
    @GET("threads/{thread_id}/updates")
    suspend fun updates(@Path("thread_id") threadId: Long): ResponseBody

    @DELETE("threads/{thread_id}/updates/{update_id}")
    suspend fun deleteUpdate(@Path("thread_id") threadId: Long, @Path("update_id") updateId: Long): ResponseBody
}
