package app.remote

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path

/** The events of the REST API, read as JSON ({"data": ...}). */
interface EventRetrofitService {

    @GET("events/{event_id}")
    suspend fun getEvent(@Path("event_id") eventId: Long): ResponseBody
}
