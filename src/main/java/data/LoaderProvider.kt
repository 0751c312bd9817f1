package data

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/** The REST API's account activation: the key of the e-mailed link activates its member. */
interface LoaderProvider {

    /** Answers the activated member, `data` {username, icon_detail_url}. */
    @FormUrlEncoded
    @Headers("Pepper-JSON-Format: message=with_code")
    @POST("user_activation")
    fun activate(@Field("hash_code") hashCode: String): Call<ResponseBody>
}
