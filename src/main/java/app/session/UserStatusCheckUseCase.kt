/*
 * Decides what a user fetch returns after an authentication check. An auth error or a false result
 * stops early, and a successful fetch passes through. Fetch failures are either returned as errors
 * or retried through resolveUser. FetchStep callers reach it through execute, which only casts the
 * request.
 */
package app.session

import app.async.DataFailure
import app.async.DataResult
import app.async.DataResultError
import app.async.DataResultSuccess
import app.async.DomainFailure
import app.async.Failure
import app.auth.usecase.AuthCheck
import app.auth.usecase.AuthCheckUseCase
import app.error.AppError
import app.error.ResultUtils
import app.error.UserNotFoundError
import app.failure.FetchFailure
import app.failure.PrimaryFailure
import app.failure.SecondaryFailure
import app.user.UserRepository
import com.pelnono.logging.exception.ExceptionLogger
import com.pelnono.logging.exception.LogException

class UserStatusCheckUseCase(
    authCheck: AuthCheckUseCase,
    val userRepository: UserRepository
) : FetchStep {

    val authCheck: AuthCheck = authCheck

    suspend fun execute(data: Any?): Any? {
        return checkUserStatus(data as FetchRequest)
    }

    suspend fun checkUserStatus(data: FetchRequest): DataResult<*> {
        // authCheck must be an AuthCheckUseCase at runtime, and the check result from its source
        // is expected to carry a Boolean.
        val authResult = (authCheck as AuthCheckUseCase).source.check() as DataResult<*>
        val authenticated = when (authResult) {
            is DataResultSuccess -> authResult.value as Boolean
            is DataResultError -> return authResult
        }
        // Unauthenticated users never reach the repository.
        if (!authenticated) {
            return DataResultError(ResultUtils.Unauthorized)
        }
        val userResult = userRepository.fetchUser(data.userId) as DataResult<*>
        val failure = when (userResult) {
            is DataResultSuccess -> return userResult
            is DataResultError -> userResult.error as Failure
        }
        return when (failure) {
            is DomainFailure -> {
                val error = failure.error as AppError
                // Both branches return the same error; a UserNotFoundError is only logged first,
                // with the user id.
                if (error is UserNotFoundError) {
                    ExceptionLogger.log(LogException.UserNotFound(data.userId))
                    DataResultError(error)
                } else {
                    DataResultError(error)
                }
            }
            is DataFailure -> when (failure.reason as FetchFailure) {
                is PrimaryFailure -> userRepository.resolveUser(data.userId, true) as DataResult<*>
                is SecondaryFailure -> userRepository.resolveUser(data.userId, false) as DataResult<*>
            }
        }
    }

}
