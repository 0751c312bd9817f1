package network

import apicalls.ApiCalls
import failures.Failure
import failures.HttpFailure
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Call
import retrofit2.Response

/** Runs the calls of service, the API it was built with. */
class ApiCaller(val service: Any) {

    /**
     * Sends call and returns DataResultSuccess(Unit) for a successful response, else a
     * DataResultError: errorMapper's failure for an unsuccessful response (its HTTP code when
     * errorMapper is null), or the throwable when no response came. tag names the caller in the log.
     */
    suspend fun execute(tag: String, call: Call<*>, errorMapper: ((Response<*>) -> Failure)?): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            ApiCalls.execute(continuation, call, errorMapper ?: { response -> HttpFailure(response.code()) }, this, tag)
        }
}
