package analyticsreport

import failures.Failure
import network.ApiCaller
import results.DataResult
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** The analytics reports the app sends to the API. */
class AnalyticsRepository(val remoteDataStore: AnalyticsEventReportRemoteDataStoreImpl)

/** Sends the calls of [api] and tells how they went. */
class AnalyticsEventReportRemoteDataStoreImpl(val api: AnalyticsEventReportRetrofitService) {

    /**
     * DataResultSuccess for a successful response; else a DataResultError with errorMapper's
     * failure (the HTTP code when null), or with the throwable when no response came.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun execute(tag: String, call: Call<*>, errorMapper: ((Response<*>) -> Failure)?): DataResult<Unit> =
        ApiCaller(api).execute(tag, call, errorMapper) as DataResult<Unit>
}

/** The analytics reports of the REST API. */
interface AnalyticsEventReportRetrofitService {

    /** One visit of a thread, from the screen named by ocularContext, at eventDate (s). */
    @FormUrlEncoded
    @POST("threads/{thread_id}/visits")
    fun reportThreadVisit(
        @Field("ocular_context") ocularContext: String,
        @Field("event_date") eventDate: Long,
        @Path("thread_id") threadId: Long,
    ): Call<Unit>

    /** One share of a thread, from the screen named by ocularContext, at eventDate (s), to the app packageId if known. */
    @FormUrlEncoded
    @POST("threads/{thread_id}/shares")
    fun reportThreadShare(
        @Field("ocular_context") ocularContext: String,
        @Field("event_date") eventDate: Long,
        @Path("thread_id") threadId: Long,
        @Field("package_id") packageId: String?,
    ): Call<Unit>
}
