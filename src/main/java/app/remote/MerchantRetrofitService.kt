package app.remote

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path

/** The merchants of the REST API, read as JSON ({"data": ...}). */
interface MerchantRetrofitService {

    @GET("merchants")
    suspend fun getMerchants(): ResponseBody

    @GET("merchants/{merchant_id}")
    suspend fun getMerchant(@Path("merchant_id") merchantId: Long): ResponseBody
}
