/*
 * Follows or unfollows a group by posting to, or deleting from, its followers path; each returns a
 * Call that the caller must execute.
 */
package app.remote

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/** The signed-in member's following of groups. */
interface GroupRetrofitService {

    @POST("groups/{group_id}/followers")
    fun follow(@Path("group_id") groupId: Long): Call<ResponseBody>

    @DELETE("groups/{group_id}/followers")
    fun unfollow(@Path("group_id") groupId: Long): Call<ResponseBody>
}
