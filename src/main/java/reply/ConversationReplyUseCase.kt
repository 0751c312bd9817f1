package reply

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** Sends the member's reply to one of their private conversations. */
class ConversationReplyUseCase(private val service: ConversationRetrofitService) {

    /** True once the server has the reply; false when it could not be sent. */
    suspend fun execute(conversationId: Long, message: String): Boolean =
        try {
            service.postMessage(conversationId, message).isSuccessful
        } catch (e: IOException) {
            false
        }
}

/** The private conversations of the REST API. */
interface ConversationRetrofitService {

    /** Adds a message from the member to the conversation. */
    @FormUrlEncoded
    @POST("conversations/{conversation_id}/messages")
    suspend fun postMessage(
        @Path("conversation_id") conversationId: Long,
        @Field("content") content: String,
    ): retrofit2.Response<Unit>

    /** The member's inbox, the latest updated first, with `unread_count` beside `data`. */
    @GET("conversations")
    fun conversations(@Query("page") page: Int, @Query("limit") limit: Int): Call<ResponseBody>

    /** The messages of a conversation, oldest first. */
    @GET("conversations/{conversation_id}/messages")
    fun messages(@Path("conversation_id") conversationId: Long): Call<ResponseBody>

    /** Adds a message from the member to the conversation; the server answers with it. */
    @FormUrlEncoded
    @POST("conversations/{conversation_id}/messages")
    fun sendMessage(@Path("conversation_id") conversationId: Long, @Field("content") content: String): Call<ResponseBody>

    /** Starts a conversation with the recipient (or goes on with theirs) with a first message. */
    @FormUrlEncoded
    @POST("conversations")
    fun startConversation(@Field("recipient_id") recipientId: Long, @Field("content") content: String): Call<ResponseBody>

    @POST("conversations/{conversation_id}/read")
    fun markRead(@Path("conversation_id") conversationId: Long): Call<ResponseBody>

    @DELETE("conversations/{conversation_id}")
    fun delete(@Path("conversation_id") conversationId: Long): Call<ResponseBody>

    /** The members whose username holds the query. */
    @GET("users")
    fun searchUsers(@Query("query") query: String, @Query("page") page: Int, @Query("limit") limit: Int): Call<ResponseBody>

    /** The signed-in member. */
    @GET("users/me")
    fun me(): Call<ResponseBody>

    /** A member, with their statistics, for their profile's pages. */
    @GET("users/{user_id}")
    fun user(@Path("user_id") userId: Long): Call<ResponseBody>

    /** A member's badges, earned or not, with their progress. */
    @GET("users/{user_id}/badges")
    fun badges(@Path("user_id") userId: Long): Call<ResponseBody>
}
