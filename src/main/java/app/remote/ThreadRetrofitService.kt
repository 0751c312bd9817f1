package app.remote

import com.pelnono.network.apirepresentation.ThreadListApiRepresentation
import com.pelnono.network.apirepresentation.ThreadResponseApiRepresentation
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The thread lists of the REST API, and the member's votes and saves on their threads. */
interface ThreadRetrofitService {

    /** One page of the threads matching criteria, pages counted from 1. */
    @GET("threads")
    suspend fun getThreads(
        @QueryMap criteria: Map<String, String>,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ThreadListApiRepresentation

    /** One page of the threads the signed-in member saved, most recent first. */
    @GET("users/me/saved_threads")
    suspend fun getSavedThreads(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ThreadListApiRepresentation

    /** The member's vote on a thread, direction up or down; the answer has the new temperature. */
    @FormUrlEncoded
    @POST("threads/{thread_id}/votes")
    suspend fun vote(
        @Path("thread_id") threadId: Long,
        @Field("direction") direction: String,
    ): ThreadResponseApiRepresentation

    /** Adds the thread to the member's saved threads. */
    @POST("threads/{thread_id}/saved")
    suspend fun save(@Path("thread_id") threadId: Long): ThreadResponseApiRepresentation

    /** Takes the thread out of the member's saved threads. */
    @DELETE("threads/{thread_id}/saved")
    suspend fun unsave(@Path("thread_id") threadId: Long): ThreadResponseApiRepresentation

    // The thread detail: the thread with its description, and what its screen's menu does.

    @GET("threads/{thread_id}")
    suspend fun getThread(@Path("thread_id") threadId: Long): ThreadResponseApiRepresentation

    /** The member tells the thread expired (its author or a moderator expire it). */
    @POST("threads/{thread_id}/expired")
    suspend fun setExpired(@Path("thread_id") threadId: Long): ThreadResponseApiRepresentation

    @DELETE("threads/{thread_id}/expired")
    suspend fun unsetExpired(@Path("thread_id") threadId: Long): ThreadResponseApiRepresentation

    /** The member subscribes to the thread's new comments. */
    @POST("threads/{thread_id}/subscriptions")
    suspend fun subscribe(@Path("thread_id") threadId: Long): ThreadResponseApiRepresentation

    @DELETE("threads/{thread_id}/subscriptions")
    suspend fun unsubscribe(@Path("thread_id") threadId: Long): ThreadResponseApiRepresentation

    // The thread's comments, a page at a time (oldest first), and the member's likes on them.

    @GET("threads/{thread_id}/comments")
    suspend fun getComments(@Path("thread_id") threadId: Long, @Query("page") page: Int, @Query("limit") limit: Int, @Query("order") order: String): ResponseBody

    @POST("comments/{comment_id}/likes")
    suspend fun likeComment(@Path("comment_id") commentId: Long): ResponseBody

    @DELETE("comments/{comment_id}/likes")
    suspend fun unlikeComment(@Path("comment_id") commentId: Long): ResponseBody

    // The thread's updates and additional information, as its screen shows them, and the member's likes on an
    // additional information.

    @GET("threads/{thread_id}/updates")
    suspend fun getUpdates(@Path("thread_id") threadId: Long): ResponseBody

    @GET("threads/{thread_id}/additional_infos")
    suspend fun getAdditionalInfos(@Path("thread_id") threadId: Long): ResponseBody

    @POST("threads/{thread_id}/additional_infos/{info_id}/likes")
    suspend fun likeAdditionalInfo(@Path("thread_id") threadId: Long, @Path("info_id") infoId: Long): ResponseBody

    @DELETE("threads/{thread_id}/additional_infos/{info_id}/likes")
    suspend fun unlikeAdditionalInfo(@Path("thread_id") threadId: Long, @Path("info_id") infoId: Long): ResponseBody

    /** The member no longer gets this list banner. */
    @POST("list_banners/{banner_id}/hidden")
    suspend fun hideListBanner(@Path("banner_id") bannerId: Long)

    companion object {
        const val DEFAULT_BASE_URL = "https://api.shop-portal.example/rest_api/v2/"

        fun create(baseUrl: String = DEFAULT_BASE_URL, client: OkHttpClient = OkHttpClient()): ThreadRetrofitService =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(ThreadRetrofitService::class.java)
    }
}
