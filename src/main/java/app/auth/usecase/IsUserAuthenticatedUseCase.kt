/*
 * Exposes the stored authenticated-user state as a flow. It observes the repository's auth store,
 * drops consecutive equal values, wraps the stream in a MappedResultFlow and moves upstream work
 * onto Dispatchers.Default.
 */
package app.auth.usecase

import results.DataResultError
import app.async.MappedResultFlow
import failures.ErrorMapper as ThrowableError
import app.flow.SingleValueFlow
import authrepo.AuthenticatedUserRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class IsUserAuthenticatedUseCase(val repository: AuthenticatedUserRepository) {

    fun execute(params: Any?): Flow<*> {
        params as Unit?
        val store = repository.authStore
        return try {
            val dao = store.dao
            val changes = dao.observe().distinctUntilChanged()
            MappedResultFlow(changes, 5).flowOn(Dispatchers.Default)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            SingleValueFlow(DataResultError(ThrowableError(e, 2)), 1)
        }
    }
}
