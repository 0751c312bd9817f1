package app.repository

import android.content.Context
import app.api.FormatHeaderBuilder
import app.dispatch2.AppComponent
import com.pelnono.presentation.useractivity.UserActivityChannelConfiguration
import com.pelnono.presentation.useractivity.UserActivityGroup
import com.pelnono.presentation.useractivity.UserActivityGroupType
import java.io.IOException
import java.util.UUID
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * The member's notification settings on the server: the kinds of activity with their channels
 * (GET notification_settings), and this device's push choices (PUT push_policy), keyed by the
 * device's push cookie.
 */
class ActivityTypeRepository(private val context: Context, private val component: AppComponent) {

    /** A refused request: the loader status it stands for (Syncable's codes). */
    class StatusException(val status: Int) : IOException("status $status")

    /** The groups of activity kinds, with this device's push choices; throws StatusException. */
    @Throws(IOException::class)
    fun activityGroups(): Array<UserActivityGroup> {
        val url = (baseUrl() + "notification_settings").toHttpUrl().newBuilder()
            .addQueryParameter("push_cookie", pushCookie()).build()
        val json = execute(Request.Builder().url(url).get().build())
        val groups = json.getJSONArray("data")
        return Array(groups.length()) { g ->
            val group = groups.getJSONObject(g)
            val types = group.getJSONArray("types")
            UserActivityGroup(group.getLong("id"), group.getString("title"), Array(types.length()) { t ->
                val type = types.getJSONObject(t)
                val channels = type.getJSONArray("channels")
                UserActivityGroupType(type.getLong("id"), type.getString("key"), type.getString("title"),
                    type.getBoolean("bell_enabled"), Array(channels.length()) { c ->
                        val channel = channels.getJSONObject(c)
                        UserActivityChannelConfiguration(channel.getString("channel"), channel.getString("label"),
                            channel.getBoolean("enabled"))
                    })
            })
        }
    }

    /** Sends this device's push choices, each kind's key with whether it is pushed. */
    @Throws(IOException::class)
    fun putPushPolicy(flags: Map<String, Boolean>) {
        val form = FormBody.Builder().add("push_cookie", pushCookie())
        flags.forEach { (key, pushed) -> form.add(key, pushed.toString()) }
        execute(Request.Builder().url(baseUrl() + "push_policy").put(form.build()).build())
    }

    private fun baseUrl(): String = component.retrofit.get().baseUrl().toString()

    private fun execute(request: Request): JSONObject {
        val okHttp = component.retrofit.get().callFactory() as okhttp3.OkHttpClient
        // The errors come with their code, which tells the maintenance answer from others.
        val format = FormatHeaderBuilder(StringBuilder()).apply { addMessageCode() }.buildFormatHeader()
        val withFormat = request.newBuilder().header(format.name, format.value).build()
        okHttp.newCall(withFormat).execute().use { response ->
            val body = try {
                JSONObject(response.body?.string().takeUnless { it.isNullOrEmpty() } ?: "{}")
            } catch (e: JSONException) {
                if (response.isSuccessful) throw e else JSONObject()
            }
            if (!response.isSuccessful) {
                val code = body.optJSONObject("error")?.optInt("code") ?: 0
                throw StatusException(
                    when {
                        response.code == 503 && code == MAINTENANCE_CODE -> 3
                        response.code == 401 -> 10
                        else -> 0
                    }
                )
            }
            return body
        }
    }

    /** The id the server keeps this device's push choices under, made once. */
    private fun pushCookie(): String {
        val preferences = context.getSharedPreferences("post_device_preferences", 0)
        return preferences.getString("push_cookie", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("push_cookie", it).apply() }
    }

    private companion object {
        /** The error code of the server's maintenance answer (Syncable.ErrorCode.ERROR_CODE_5030). */
        const val MAINTENANCE_CODE = 5030
    }
}
