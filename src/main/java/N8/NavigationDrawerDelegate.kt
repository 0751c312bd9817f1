package N8

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import app.account.AppPreferences
import app.groups.GroupsDatabase
import app.delegation.UniqueIdProvider
import app.dispatch2.Dispatcher
import app.session.SessionManager
import com.pelnono.apps.android.app.activity.AboutPreferenceActivity
import com.pelnono.apps.android.app.activity.DiscussionThreadsActivity
import com.pelnono.apps.android.app.activity.FeedbackThreadsActivity
import com.pelnono.apps.android.app.activity.GroupDealsActivity
import com.pelnono.apps.android.app.activity.MerchantsActivity
import com.pelnono.apps.android.app.activity.PreferenceActivity
import com.seldera.apps.android.R

/**
 * The main screen's navigation drawer: the toolbar's home button shows the drawer icon, and the
 * drawer slides in from [drawerGravity]. Its header shows the member of the session. It lists the
 * sections to browse, the settings and about, then the groups that the groups sync stored (read
 * again each time the drawer opens); each opens its screen and closes the drawer.
 */
class NavigationDrawerDelegate(
    private val activity: AppCompatActivity,
    val drawerLayout: DrawerLayout,
    private val sessionManager: SessionManager,
    private val preferences: AppPreferences,
    private val adapterFactory: Dispatcher,
    private val uniqueIdProvider: UniqueIdProvider
) {
    val drawerGravity: Int = Gravity.START

    private val items: ViewGroup

    /** Where the group rows start in items. */
    private val groupsStart: Int

    init {
        val toggle = ActionBarDrawerToggle(
            activity,
            drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toggle.syncState()
        val header = MemberHeader(activity, drawerLayout.findViewById(R.id.navigation_drawer), "navigation_drawer")
        sessionManager.sessionState.observe(activity, header::bind)
        val drawer: ViewGroup = activity.findViewById(R.id.navigation_drawer)
        LayoutInflater.from(activity).inflate(R.layout.navigation_drawer_content, drawer, true)
        items = drawer.findViewById(R.id.navigation_drawer_items)
        addItem(activity.getString(R.string.navigation_drawer_discussions)) { open(DiscussionThreadsActivity::class.java) }
        addItem(activity.getString(R.string.navigation_drawer_feedback)) { open(FeedbackThreadsActivity::class.java) }
        addItem(activity.getString(R.string.navigation_drawer_merchants)) { open(MerchantsActivity::class.java) }
        addItem(activity.getString(R.string.navigation_drawer_settings)) { open(PreferenceActivity::class.java) }
        addItem(activity.getString(R.string.navigation_drawer_about)) { open(AboutPreferenceActivity::class.java) }
        LayoutInflater.from(activity).inflate(R.layout.item_navigation_drawer_header, items, true)
        groupsStart = items.childCount
        showGroups()
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) = showGroups()
        })
    }

    /** The groups of the deals section, each opening its deals. */
    fun showGroups() {
        items.removeViews(groupsStart, items.childCount - groupsStart)
        for ((groupId, title) in GroupsDatabase.get(activity).rows(GroupsDatabase.SECTION_DEALS)) {
            addItem(title) { GroupDealsActivity.start(activity, groupId, false) }
        }
    }

    private fun open(screen: Class<*>) = activity.startActivity(Intent(activity, screen))

    /** An item that closes the drawer and opens its screen. */
    private fun addItem(title: CharSequence, open: () -> Unit) {
        val item = LayoutInflater.from(activity).inflate(R.layout.item_navigation_drawer, items, false) as TextView
        item.text = title
        item.setOnClickListener {
            drawerLayout.closeDrawer(drawerGravity)
            open()
        }
        items.addView(item)
    }
}
