package app.auth.usecase

import app.async.DataResultError
import app.async.MappedResultFlow
import app.error.ThrowableError
import app.flow.SingleValueFlow
import app.user.AuthenticatedUserRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow

class IsUserAuthenticatedUseCase(val repository: AuthenticatedUserRepository) {

    fun execute(params: Any?): Flow<*> {
        // Any non-null argument other than Unit throws ClassCastException.
        params as Unit?
        val store = repository.authStore
        return try {
            val dao = store.dao
            val changes = eg.U_2.j(dao.observe())
            eg.U_2.o(MappedResultFlow(changes, 5), bg.J_2.a)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            SingleValueFlow(DataResultError(ThrowableError(e, 2)), 1)
        }
    }
}
