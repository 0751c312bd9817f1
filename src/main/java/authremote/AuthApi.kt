package authremote

import retrofit2.Call

/** Calls about the signed-in user's account. */
interface AuthApi {
    fun resendActivationEmail(): Call<Void>
}
