/*
 * A group tab screen reads the group id from the intent and adds the tabs fragment only on a first
 * creation. bindGroupHeader then fills the title and counts from the groups table and returns the
 * follow state. groupId and followed are shared by onCreate and the menu code, so onCreate must
 * run before the menu is built or used. A menu tap sends a follow or unfollow request. Only a
 * successful reply changes followed and the stored row, and it then rebuilds the menu. Any failure
 * shows a toast and leaves the state as it was.
 */
package common

import analytics.AnalyticsEvent
import android.app.Activity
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

    /**
     * Stays -1 when the intent has no group extra. JvmField lets Java subclasses read it as a
     * plain field.
     */
    @JvmField
    var groupId: Long = -1L

    /**
     * Set from the groups table in onCreate and changed only after the server accepts a request.
     * The menu title is chosen from it.
     */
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
        // Adds the fragment only on a first creation. After a recreation the fragment manager
        // brings back the earlier fragment under the same tag, and adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            val fragment = createFragment(groupId, getSelectedTab(extras),
                extras.getBoolean("com.seldera.apps.android.extra:history_item_needed", false))
            supportFragmentManager.beginTransaction().add(R.id.content, fragment, getFragmentTag()).commit()
        }
        // Runs on every creation, restored ones too, so the header and follow state always come
        // fresh from the table. The result is false when the group row is missing.
        followed = bindGroupHeader(groupId, getDealIconRes(), getDealPluralsRes(), getActiveDealCountKey(),
            getVoucherIconRes(), getVoucherPluralsRes(), getActiveVoucherCountKey())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The title is fixed when the menu is built, so a change to followed shows only after
        // invalidateOptionsMenu.
        menu.add(0, R.id.menu_follow_group, 0, if (followed) R.string.menu_unfollow_group else R.string.menu_follow_group)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_follow_group) {
            return super.onOptionsItemSelected(item)
        }
        // Captures the wanted state now. followed itself changes only once the reply is
        // successful.
        val follow = !followed
        val service = PepperApplication.component.retrofit.get().create(GroupRetrofitService::class.java)
        (if (follow) service.follow(groupId) else service.unfollow(groupId)).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The body is closed unread to release the connection. Only the status is used.
                response.body()?.close()
                // Runs the state change, the menu rebuild and the toast on the UI thread.
                runOnUiThread {
                    if (response.isSuccessful) {
                        followed = follow
                        // Keeps the stored row in step, so bindGroupHeader reads the new state on
                        // the next creation.
                        GroupsDatabase.get(this@TabActivity).setFollowed(groupId, follow)
                        invalidateOptionsMenu()
                    } else {
                        Toast.makeText(this@TabActivity, R.string.group_follow_error, Toast.LENGTH_LONG).show()
                    }
                }
            }

            // The request could not complete, so followed and the menu title stay as they were.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                runOnUiThread { Toast.makeText(this@TabActivity, R.string.group_follow_error, Toast.LENGTH_LONG).show() }
            }
        })
        // Marks the item as handled at once. The reply is dealt with later in the callback.
        return true
    }
}

/**
 * Binds the group's title and two of its counts (icon, plurals, column) into the header of
 * activity_tab_header, from the groups table; gives whether the member follows the group (false
 * when the group is not stored).
 */
fun Activity.bindGroupHeader(groupId: Long, leftIcon: Int, leftPlurals: Int, leftColumn: String,
                             rightIcon: Int, rightPlurals: Int, rightColumn: String): Boolean =
    GroupsDatabase.get(this).group(groupId).use { cursor ->
        if (!cursor.moveToFirst()) return false
        // use closes the cursor even on the early return. getColumnIndexOrThrow fails at once if a
        // named column is missing.
        title = cursor.getString(cursor.getColumnIndexOrThrow("groups_title"))
        findViewById<TextView>(R.id.activity_tab_header_statistic_left)
            .showCount(leftIcon, leftPlurals, cursor.getInt(cursor.getColumnIndexOrThrow(leftColumn)))
        findViewById<TextView>(R.id.activity_tab_header_statistic_right)
            .showCount(rightIcon, rightPlurals, cursor.getInt(cursor.getColumnIndexOrThrow(rightColumn)))
        // Only the stored value 1 counts as followed. Any other value gives false.
        cursor.getInt(cursor.getColumnIndexOrThrow("groups_followed")) == 1
    }

/** Shows a header's count: its icon, then the count in its plural form. */
fun TextView.showCount(iconRes: Int, pluralsRes: Int, count: Int) {
    // The icon goes on the start side and is sized to its own bounds.
    setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
    // count is passed twice, once to pick the plural form and once as the format argument. For
    // example, 1 gives the singular string showing 1.
    text = resources.getQuantityString(pluralsRes, count, count)
}
