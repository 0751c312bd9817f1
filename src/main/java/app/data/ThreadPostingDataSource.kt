package app.data

import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The REST API's thread posting: a new thread, an edit, the edit lock and a deal link's check. */
interface ThreadPostingDataSource {
    @FormUrlEncoded
    @POST("threads")
    suspend fun postThread(@FieldMap fields: Map<String, String>): ResponseBody

    @FormUrlEncoded
    @PUT("threads/{thread_id}")
    suspend fun updateThread(@Path("thread_id") threadId: Long, @FieldMap fields: Map<String, String>): ResponseBody

    @POST("threads/{thread_id}/edit_lock")
    suspend fun lockEditForm(@Path("thread_id") threadId: Long): ResponseBody

    @GET("threads/url_check")
    suspend fun checkUrl(@Query("url") url: String): ResponseBody
}
