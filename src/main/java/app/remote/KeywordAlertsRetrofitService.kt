/*
 * Lists, creates, updates and deletes keyword alerts. An alert is addressed by its hash in the
 * path. Every write call sends the format header that asks for errors with their code; list does
 * not.
 */
package app.remote

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The member's keyword alerts on the REST API; errors come with their code. */
interface KeywordAlertsRetrofitService {

    @GET("keyword_alerts")
    fun list(): Call<ResponseBody>

    /**
     * A null keyword is left out of the form body, as Retrofit skips null field values;
     * temperature and instant_email are always sent.
     */
    @FormUrlEncoded
    @Headers("Pepper-JSON-Format: message=with_code")
    @POST("keyword_alerts")
    fun create(@Field("keyword") keyword: String?, @Field("temperature") temperature: Int, @Field("instant_email") instantEmail: Boolean): Call<ResponseBody>

    /**
     * Sends the full set of fields again along with the hash of the alert to change.
     */
    @FormUrlEncoded
    @Headers("Pepper-JSON-Format: message=with_code")
    @PUT("keyword_alerts/{hash}")
    fun update(@Path("hash") hash: String, @Field("keyword") keyword: String?, @Field("temperature") temperature: Int, @Field("instant_email") instantEmail: Boolean): Call<ResponseBody>

    @Headers("Pepper-JSON-Format: message=with_code")
    @DELETE("keyword_alerts/{hash}")
    fun delete(@Path("hash") hash: String): Call<ResponseBody>
}
