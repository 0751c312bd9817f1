package reply

import java.io.IOException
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
}
