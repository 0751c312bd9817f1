package app.remote

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/** The mascot card's prizes on the REST API: the member catches a prize, or a campaign's. */
interface PrizeRetrofitService {

    @FormUrlEncoded
    @Headers("Pepper-JSON-Format: message=with_code")
    @POST("prizes/catch")
    fun catchPrize(@Field("prize_id") prizeId: Long?, @Field("campaign_id") campaignId: String?): Call<ResponseBody>
}
