package app.remote

import okhttp3.ResponseBody
import retrofit2.http.GET

/** The app's news that the "What's new" list shows. */
interface WhatsNewRetrofitService {
    @GET("whats_new")
    suspend fun getWhatsNew(): ResponseBody
}
