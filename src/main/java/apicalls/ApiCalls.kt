package apicalls

import android.util.Log
import failures.ErrorMapper
import failures.Failure
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import results.DataResultError
import results.DataResultSuccess
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiCalls {
    /**
     * Sends the call and resumes continuation with DataResultSuccess(Unit) for a successful
     * response, or a DataResultError with the failure errorMapper makes of any other response, or
     * with the throwable when no response came. Returns COROUTINE_SUSPENDED.
     */
    @JvmStatic
    fun <T> execute(
        continuation: Continuation<Any?>,
        call: Call<T>,
        errorMapper: (Response<*>) -> Failure,
        owner: Any,
        tag: String,
    ): Any? {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                continuation.resume(
                    if (response.isSuccessful) DataResultSuccess(Unit) else DataResultError(errorMapper(response))
                )
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.w(tag, "Call of $owner failed", t)
                continuation.resume(DataResultError(ErrorMapper(t, 0)))
            }
        })
        return COROUTINE_SUSPENDED
    }
}
