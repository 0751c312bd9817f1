package requests

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import app.remote.EventRetrofitService
import com.pelnono.apps.android.app.PepperApplication
import dataloaders.DataLoader
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import provider.ProviderUris
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/**
 * Fetches the event (arg:event_id) from the REST API into the events table, where the event
 * screen's query sees it: 1 when stored, 61463 when the server has no such event, 14 when it
 * cannot be reached.
 */
class GetEventLoader(context: Context, arguments: Bundle?) : DataLoader(context, arguments) {

    /** How long an answer may be reused; -1 asks the server each time (this loader keeps none). */
    var cacheTime = 0L

    override fun load(resultBundle: Bundle): Int {
        val eventId = arguments.getLong("arg:event_id", -1L)
        val service = PepperApplication.component.retrofit.get().create(EventRetrofitService::class.java)
        val event = try {
            JSONObject(runBlocking { service.getEvent(eventId) }.string()).getJSONObject("data")
        } catch (e: HttpException) {
            return if (e.code() == 404) 61463 else 0
        } catch (e: java.io.IOException) {
            return 14
        }
        val description = event.optString("description", "")
        // An address that the server leaves out or sends as null stays null.
        fun url(name: String): String? = if (event.isNull(name)) null else event.getString(name)
        val values = ContentValues().apply {
            put("events_id", event.getLong("id"))
            put("events_title", event.getString("title"))
            put("events_description", description)
            put("events_description_without_line_breaks", description.replace('\n', ' '))
            put("events_start_date", TimeUnit.SECONDS.toMillis(event.getLong("start_date")))
            put("events_pepper_url", url("pepper_url"))
            put("events_icon_detail_url", url("icon_detail_url"))
            put("events_hero_banner_smartphone_url", url("hero_banner_smartphone_url"))
            put("events_hero_banner_table_url", url("hero_banner_tablet_url"))
            put("events_dashboard_logos_smartphone_url", url("dashboard_logos_smartphone_url"))
            put("events_dashboard_logos_tablet_url", url("dashboard_logos_tablet_url"))
            put("event_statistics_active_thread_count", event.optInt("active_thread_count"))
            put("event_statistics_merchant_count", event.optInt("merchant_count"))
        }
        context.contentResolver.insert(ProviderUris.EVENTS, values)
        return 1
    }
}
