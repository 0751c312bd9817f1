package app.remote

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The signed-in member of the REST API. */
interface UserRetrofitService {

    @GET("users/me")
    suspend fun getCurrentUser(): Response<ResponseBody>

    @GET("users/{id}")
    suspend fun getUser(@Path("id") userId: Long): Response<ResponseBody>
}
