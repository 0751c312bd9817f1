/*
 * Declares Retrofit calls for the signed-in member's followed and muted members, a comment's
 * likers, and follow or mute toggles. Each returns an unexecuted Call carrying the raw body, which
 * the caller must execute or enqueue and parse itself.
 */
package app.remote

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The members that the signed-in member follows or mutes, and those who liked a comment, on the REST API. */
interface UserListsRetrofitService {

    @GET("users/me/followed_users")
    fun followedUsers(@Query("page") page: Int, @Query("limit") limit: Int): Call<ResponseBody>

    @GET("users/me/muted_users")
    fun mutedUsers(@Query("page") page: Int, @Query("limit") limit: Int): Call<ResponseBody>

    @GET("comments/{id}/likes")
    fun commentLikers(@Path("id") commentId: Long, @Query("page") page: Int, @Query("limit") limit: Int): Call<ResponseBody>

    /**
     * Both path segments are filled in: threadId goes into {id} and additionalInfoId goes into
     * {info}.
     */
    @GET("threads/{id}/additional_infos/{info}/likes")
    fun additionalInfoLikers(@Path("id") threadId: Long, @Path("info") additionalInfoId: Long,
        @Query("page") page: Int, @Query("limit") limit: Int): Call<ResponseBody>

    @POST("users/{id}/followers")
    fun follow(@Path("id") userId: Long): Call<ResponseBody>

    /**
     * This uses the same path as follow, and only the HTTP method differs, so this DELETE undoes
     * that POST.
     */
    @DELETE("users/{id}/followers")
    fun unfollow(@Path("id") userId: Long): Call<ResponseBody>

    @POST("users/{id}/muted")
    fun mute(@Path("id") userId: Long): Call<ResponseBody>

    @DELETE("users/{id}/muted")
    fun unmute(@Path("id") userId: Long): Call<ResponseBody>
}
