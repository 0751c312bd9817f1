package app.session

import app.async.Data
import app.auth.usecase.IsUserAuthenticatedUseCase
import app.async.ResultCallback
import app.user.AuthenticatedUserRepository
import kotlinx.coroutines.flow.Flow

/**
 * This class implements the [ResultCallback] interface for the status of authentication.
 *<br><br>
 * It depends on the [IsUserAuthenticatedUseCase] and the [AuthenticatedUserRepository].
 */
class AuthStateProvider(
    val isUserAuthenticated: IsUserAuthenticatedUseCase,
    val authenticatedUserRepository: AuthenticatedUserRepository
) : ResultCallback {

    /**
     * Returns a [Flow] built on the authentication status of the user.
     */
    override fun execute(params: Any?, forceRefresh: Boolean): Flow<*> {
        // Anything other than Unit throws ClassCastException.
        params as Unit
        val status = isUserAuthenticated.execute(Unit)
        // The status flow serves as the upstream and is also passed into the transform, together
        // with forceRefresh and Data.LOADED.
        return eg.U_2.n(status, AuthStateTransform(status, Data.LOADED, null, this, forceRefresh))
    }
}
