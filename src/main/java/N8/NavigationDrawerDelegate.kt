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
import app.delegation.UniqueIdProvider
import app.dispatch2.Dispatcher
import app.session.SessionManager
import com.pelnono.apps.android.app.activity.DiscussionThreadsActivity
import com.pelnono.apps.android.app.activity.FeedbackThreadsActivity
import com.seldera.apps.android.R

/**
 * The main screen's navigation drawer: the toolbar's home button shows the drawer icon, and the
 * drawer slides in from [drawerGravity]. It lists the sections to browse; each opens its screen
 * and closes the drawer.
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
        val drawer: ViewGroup = activity.findViewById(R.id.navigation_drawer)
        LayoutInflater.from(activity).inflate(R.layout.navigation_drawer_content, drawer, true)
        items = drawer.findViewById(R.id.navigation_drawer_items)
        addItem(R.string.navigation_drawer_discussions) { Intent(activity, DiscussionThreadsActivity::class.java) }
        addItem(R.string.navigation_drawer_feedback) { Intent(activity, FeedbackThreadsActivity::class.java) }
    }

    private fun addItem(title: Int, intent: () -> Intent): View {
        val item = LayoutInflater.from(activity).inflate(R.layout.item_navigation_drawer, items, false) as TextView
        item.setText(title)
        item.setOnClickListener {
            drawerLayout.closeDrawer(drawerGravity)
            activity.startActivity(intent())
        }
        items.addView(item)
        return item
    }
}
