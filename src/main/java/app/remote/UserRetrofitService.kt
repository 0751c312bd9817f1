package app.remote

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/** The signed-in member of the REST API. */
interface UserRetrofitService {

    @GET("users/me")
    suspend fun getCurrentUser(): Response<ResponseBody>
}
