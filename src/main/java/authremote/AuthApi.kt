package authremote

import retrofit2.Call
import retrofit2.http.POST

/** Calls about the signed-in user's account. */
interface AuthApi {
    @POST("users/me/activation_email")
    fun resendActivationEmail(): Call<Void>
}
