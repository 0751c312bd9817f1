package app.posting

import android.content.Context
import android.os.Bundle
import app.async.BaseLoader
import app.refresh.DealRepository
import app.user.UserRepository
import com.pelnono.apps.android.api.content.RichContentHolder
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

/**
 * Sends the form of its arguments (arg:title, arg:rich_content_holder, arg:group_id and the deal's
 * fields) as a new thread, or as the edit of arg:thread_id. Status 1 with arg:thread_id and
 * arg:thread_type_id when the server took it; a field the server refused gives that field's
 * status (40991 title, 40964 description, ...), with its message as arg:error_message.
 */
class PostThreadLoader(
    context: Context,
    args: Bundle?,
    private val userRepository: UserRepository,
    private val dealRepository: DealRepository
) : BaseLoader(context, args) {

    override fun load(result: Bundle): Int {
        val args = args ?: return 0
        if (!userRepository.isSignedIn()) return 401
        val threadId = args.getLong("arg:thread_id", -1L)
        val fields = LinkedHashMap<String, String>()
        fields["type_id"] = args.getLong("arg:thread_type_id").toString()
        args.getString("arg:form_id")?.let { fields["form_id"] = it }
        args.getString("arg:title")?.let { fields["title"] = it }
        @Suppress("DEPRECATION")
        (args.getParcelable<RichContentHolder>("arg:rich_content_holder"))?.let { fields["description"] = it.content ?: "" }
        for ((key, field) in FIELDS) {
            args.get(key)?.takeIf { it != -1L }?.let { fields[field] = if (it is LongArray) it.joinToString(",") else it.toString() }
        }
        return try {
            val thread = runBlocking { dealRepository.postThread(threadId, fields) }
            result.putLong("arg:thread_id", thread.getLong("id"))
            result.putLong("arg:thread_type_id", thread.getLong("type_id"))
            result.putBoolean("arg:display_moderation", false)
            1
        } catch (e: HttpException) {
            errorStatus(e, result, FIELD_STATUS)
        } catch (e: Exception) {
            0
        }
    }

    private companion object {
        /** Form arguments sent as they are, under the API's field names. */
        val FIELDS = mapOf(
            "arg:group_id" to "group_id",
            "arg:price" to "price",
            "arg:regular_price" to "next_best_price",
            "arg:shipping_costs" to "shipping_costs",
            "arg:are_shipping_costs_free" to "is_shipping_free",
            "arg:price_off" to "price_off",
            "arg:percentage_off" to "percentage_off",
            "arg:voucher_code" to "code",
            "arg:uri" to "uri",
            "arg:start_date" to "start_date",
            "arg:expiration_date" to "expiration_date",
            "arg:is_local" to "local",
            "arg:dispatched_from" to "country_code",
            "arg:location_ids" to "location_ids"
        )

        /** The server's refused field, as the deal form's statuses (PostDealThreadFragment.handleLoaderEvent). */
        val FIELD_STATUS = mapOf("title" to 40991, "description" to 40964, "price" to 40982,
            "next_best_price" to 40979, "shipping_costs" to 40988, "price_off" to 40983,
            "percentage_off" to 40981, "code" to 40995, "uri" to 40993)
    }
}
