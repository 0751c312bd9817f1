package app.remote

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/** The newsletter of the REST API. */
interface NewsletterRetrofitService {

    /** Subscribes this e-mail address to the newsletter; errors come with their code. */
    @FormUrlEncoded
    @Headers("Pepper-JSON-Format: message=with_code")
    @POST("newsletter_subscriptions")
    fun subscribe(@Field("email") email: String): Call<ResponseBody>
}
