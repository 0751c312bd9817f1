package app.sync

import android.content.ContentValues
import android.content.Context

import app.account.PreferencesHelper
import app.api.PepperConfigStore
import app.api.ResponseParser
import app.dispatch2.AppComponent
import app.groups.GroupsDatabase
import app.response.APIResponseHolder
import app.synctask.ConfigTaskWithStore

import com.pelnono.apps.android.api.exception.ErrorSyncableException

import java.net.URL

import org.json.JSONObject

/**
 * The groups sync: mode 2 for the groups that a thread of type threadTypeId can be posted in (the
 * group selection screen), mode 0 at start for the group lists 1 (deals) and 2 (discussions); -1
 * leaves either out. Mode 0 stores the groups that the REST API lists in the groups table (1);
 * the postable groups are not asked for here, so that has nothing to sync (2).
 */
class PepperSyncTask(
    context: Context,
    val mode: Int,
    val threadTypeId: Long,
    val listKind: Long,
    val preferences: PreferencesHelper,
    val fromScreen: Boolean,
) : ConfigTaskWithStore(context) {

    override fun execute(apiHandler: PepperConfigStore): Int {
        if (mode != 0 || listKind < 1L) {
            return 2
        }
        val section = if (listKind == 1L) "deals" else "discussions"
        val groups = ArrayList<ContentValues>()
        val parser = object : ResponseParser {
            override fun parse(data: JSONObject) {
                val items = data.getJSONArray("data")
                for (i in 0 until items.length()) {
                    val group = items.getJSONObject(i)
                    groups.add(ContentValues().apply {
                        put("groups_id", group.getLong("id"))
                        put("groups_title", group.getString("title"))
                        put("groups_icon_list_url", group.optString("icon_list_url", null))
                        put("groups_default", if (group.optBoolean("default")) 1 else 0)
                        put("groups_thread_count", group.optInt("thread_count"))
                        put("groups_active_deal_count", group.optInt("active_deal_count"))
                        put("groups_active_voucher_count", group.optInt("active_voucher_count"))
                        put("groups_comment_count", group.optInt("comment_count"))
                        put("groups_followed", if (group.optBoolean("followed")) 1 else 0)
                    })
                }
            }
        }
        val builder = apiHandler.urlBuilder
        builder.setLength(0)
        builder.append(System.getProperty(AppComponent.API_BASE_URL_PROPERTY, "https://api.shop-portal.example/rest_api/v2/"))
            .append("groups?section=").append(section)
        apiHandler.fetch(URL(builder.toString()), parser, emptyArray(), APIResponseHolder())
        try {
            GroupsDatabase.get(context).replaceSection(
                if (listKind == 1L) GroupsDatabase.SECTION_DEALS else GroupsDatabase.SECTION_DISCUSSIONS, groups)
        } catch (e: RuntimeException) {
            throw ErrorSyncableException(e)
        }
        return 1
    }
}
