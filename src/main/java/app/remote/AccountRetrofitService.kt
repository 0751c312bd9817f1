package app.remote

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** The signed-in member's own account on the REST API. */
interface AccountRetrofitService {

    /** Changes the profile (description, avatar) or the e-mail address; the member comes back. */
    @FormUrlEncoded
    @PUT("users/me")
    fun updateUser(@FieldMap fields: Map<String, String>): Call<ResponseBody>

    @FormUrlEncoded
    @PUT("users/me/password")
    fun changePassword(@FieldMap fields: Map<String, String>): Call<ResponseBody>

    /** The member's account settings, in groups. */
    @GET("users/me/settings")
    fun settings(): Call<ResponseBody>

    /** Has the member's data e-mailed to them. */
    @POST("users/me/data_export")
    fun exportData(): Call<ResponseBody>

    /** Deletes the member's account. */
    @DELETE("users/me")
    fun deleteAccount(): Call<ResponseBody>
}
