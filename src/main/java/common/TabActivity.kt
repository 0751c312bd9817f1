package common

import analytics.AnalyticsEvent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.groups.GroupsDatabase
import app.headertab.TabHeaderActivity
import app.remote.GroupRetrofitService
import com.pelnono.apps.android.app.PepperApplication
import com.seldera.apps.android.R
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base of a group's tab screens: the group (extra group_) from the groups table gives the title
 * and the header's active deal and voucher counts; the tabs fragment that createFragment makes
 * goes into the content under getFragmentTag. The menu follows or unfollows the group.
 */
abstract class TabActivity : TabHeaderActivity() {

    @JvmField
    var groupId: Long = -1L

    private var followed = false

    override fun getLayoutResId(): Int = R.layout.activity_tab_header

    abstract fun buildTrackingParams(): AnalyticsEvent.Builder

    abstract fun buildTrackingEvent(): AnalyticsEvent

    abstract fun createFragment(value: Long, selectedTab: Int, isHistoryItemNeeded: Boolean): Fragment

    abstract fun getSelectedTab(extras: Bundle): Int

    abstract fun getActiveDealCountKey(): String

    abstract fun getDealIconRes(): Int

    abstract fun getDealPluralsRes(): Int

    abstract fun getFragmentTag(): String

    abstract fun getActiveVoucherCountKey(): String

    abstract fun getVoucherIconRes(): Int

    abstract fun getVoucherPluralsRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        groupId = extras.getLong("com.seldera.apps.android.extra:group_", -1L)
        if (savedInstanceState == null) {
            val fragment = createFragment(groupId, getSelectedTab(extras),
                extras.getBoolean("com.seldera.apps.android.extra:history_item_needed", false))
            supportFragmentManager.beginTransaction().add(R.id.content, fragment, getFragmentTag()).commit()
        }
        GroupsDatabase.get(this).group(groupId).use { cursor ->
            if (cursor.moveToFirst()) {
                title = cursor.getString(cursor.getColumnIndexOrThrow("groups_title"))
                followed = cursor.getInt(cursor.getColumnIndexOrThrow("groups_followed")) == 1
                bindCount(R.id.activity_tab_header_statistic_left, getDealIconRes(), getDealPluralsRes(),
                    cursor.getInt(cursor.getColumnIndexOrThrow(getActiveDealCountKey())))
                bindCount(R.id.activity_tab_header_statistic_right, getVoucherIconRes(), getVoucherPluralsRes(),
                    cursor.getInt(cursor.getColumnIndexOrThrow(getActiveVoucherCountKey())))
            }
        }
    }

    private fun bindCount(viewId: Int, iconRes: Int, pluralsRes: Int, count: Int) {
        val view = findViewById<TextView>(viewId)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
        view.text = resources.getQuantityString(pluralsRes, count, count)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.menu_follow_group, 0, if (followed) R.string.menu_unfollow_group else R.string.menu_follow_group)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_follow_group) {
            return super.onOptionsItemSelected(item)
        }
        val follow = !followed
        val service = PepperApplication.component.retrofit.get().create(GroupRetrofitService::class.java)
        (if (follow) service.follow(groupId) else service.unfollow(groupId)).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                response.body()?.close()
                runOnUiThread {
                    if (response.isSuccessful) {
                        followed = follow
                        GroupsDatabase.get(this@TabActivity).setFollowed(groupId, follow)
                        invalidateOptionsMenu()
                    } else {
                        Toast.makeText(this@TabActivity, R.string.group_follow_error, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                runOnUiThread { Toast.makeText(this@TabActivity, R.string.group_follow_error, Toast.LENGTH_LONG).show() }
            }
        })
        return true
    }
}
