package authremote

import failures.Failure
import failures.HttpFailure
import retrofit2.Response

/** The signed-in user's data on the server. */
class AuthUserRemoteStoreImpl(val api: AuthApi) {
    fun toPostResendActivationEmailError(response: Response<*>): Failure = HttpFailure(response.code())
}
