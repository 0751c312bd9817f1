package app.remote

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The steps of sign-in and sign-up: each sends what a screen took and answers the next screen. */
interface AuthFlowRetrofitService {

    @FormUrlEncoded
    @POST("auth_flow")
    suspend fun nextScreen(@FieldMap fields: Map<String, String>): Response<ResponseBody>

    /** Sets the password of the member whom the e-mailed link (its token) was sent to. */
    @FormUrlEncoded
    @POST("password_reset")
    fun resetPassword(@Field("token") token: String, @Field("password") password: String): Call<ResponseBody>

    /** E-mails a link to a new password to the member with this e-mail address or username. */
    @FormUrlEncoded
    @POST("password_reset_email")
    fun requestPasswordReset(@Field("email") email: String): Call<ResponseBody>
}
