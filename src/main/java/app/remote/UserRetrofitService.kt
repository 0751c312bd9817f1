package app.remote

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The signed-in member of the REST API. */
interface UserRetrofitService {

    @GET("users/me")
    suspend fun getCurrentUser(): Response<ResponseBody>

    @GET("users/{id}")
    suspend fun getUser(@Path("id") userId: Long): Response<ResponseBody>

    /** What the member did (threads posted, comments written), the latest first. */
    @GET("users/{id}/actions")
    suspend fun getUserActions(@Path("id") userId: Long, @Query("page") page: Int): Response<ResponseBody>

    /** Reports the member to the moderators. */
    @POST("users/{id}/reports")
    suspend fun reportUser(@Path("id") userId: Long): Response<ResponseBody>
}
