package N8

import android.view.Gravity
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import app.account.AppPreferences
import app.delegation.UniqueIdProvider
import app.dispatch2.Dispatcher
import app.session.SessionManager
import com.seldera.apps.android.R

/**
 * The main screen's navigation drawer: the toolbar's home button shows the drawer icon, and the
 * drawer slides in from [drawerGravity]. Its header shows the member of the session.
 */
class NavigationDrawerDelegate(
    activity: AppCompatActivity,
    val drawerLayout: DrawerLayout,
    private val sessionManager: SessionManager,
    private val preferences: AppPreferences,
    private val adapterFactory: Dispatcher,
    private val uniqueIdProvider: UniqueIdProvider
) {
    val drawerGravity: Int = Gravity.START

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
    }
}
