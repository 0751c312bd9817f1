package app.remote

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The steps of sign-in and sign-up: each sends what a screen took and answers the next screen. */
interface AuthFlowRetrofitService {

    @FormUrlEncoded
    @POST("auth_flow")
    suspend fun nextScreen(@FieldMap fields: Map<String, String>): Response<ResponseBody>
}
