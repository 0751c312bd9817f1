package app.synctask

import android.content.Context

import app.api.PepperConfigStore
import app.pipeline.ConfigTask
import app.report.ErrorMessages

import com.pelnono.apps.android.api.exception.AfterOkSyncableException
import com.pelnono.apps.android.api.exception.SyncableException

import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * A task that talks to the API through a PepperConfigStore: the one set in store, or its own.
 * run turns a thrown SyncableException into a status: 4 when the failure came after the server's
 * answer, 14 when the server could not be found (no connection), 13 on a timeout, 0 otherwise.
 */
abstract class ConfigTaskWithStore(context: Context) : ConfigTask(context) {

    @JvmField
    var store: PepperConfigStore? = null

    @Throws(SyncableException::class)
    abstract fun execute(apiHandler: PepperConfigStore): Int

    override fun run(): Int {
        val apiHandler = store ?: PepperConfigStore.forContext(context)
        return try {
            execute(apiHandler)
        } catch (e: AfterOkSyncableException) {
            ErrorMessages.report(e)
            4
        } catch (e: SyncableException) {
            when (e.cause) {
                is UnknownHostException -> 14
                is SocketTimeoutException -> 13
                else -> {
                    ErrorMessages.report(e)
                    0
                }
            }
        }
    }
}
