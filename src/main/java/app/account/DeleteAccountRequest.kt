/*
 * Runs the account deletion synchronously inside the suspend save and maps the outcome to a
 * DataResult.
 */
package app.account

import android.content.Context
import app.remote.AccountRetrofitService
import app.requests.RequestBuilder
import app.session.SessionManager
import failures.Failure
import failures.HttpFailure
import java.io.IOException
import results.DataResultError
import results.DataResultSuccess

/**
 * The deletion of the member's account (DELETE users/me); once it is done the app signs out.
 */
class DeleteAccountRequest(
    private val context: Context,
    private val service: AccountRetrofitService,
    private val sessionManager: SessionManager,
) : RequestBuilder {

    override suspend fun save(unit: Unit): Any? = try {
        // execute() blocks the current thread until the response or an I/O error arrives.
        val response = service.deleteAccount().execute()
        if (response.isSuccessful) {
            // Sign-out follows only a successful response, so a rejected deletion keeps the
            // session.
            sessionManager.signOut(context)
            DataResultSuccess(Unit)
        } else {
            // For example, a 403 answer yields HttpFailure(403).
            DataResultError(HttpFailure(response.code()))
        }
    } catch (e: IOException) {
        // An I/O error has no status code, so a plain Failure is returned. Other exceptions are
        // not caught here.
        DataResultError(Failure())
    }
}
