package N8

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelnono.analytics.model.OcularContext
import com.pelnono.presentation.logout.LogoutActivity
import com.pelnono.presentation.model.AccountState
import com.seldera.apps.android.R
import navigation.createMssuIntent

/**
 * The member at the top of the navigation drawer and of the profile tab: their name, their profile's
 * description once the server has given it, and Log out,
 * or, with no member, Log in and Sign up, which open the multi-step sign-up on that side.
 */
class MemberHeader(private val activity: Activity, container: ViewGroup, screen: String) {

    val view: View = LayoutInflater.from(activity).inflate(R.layout.view_member_header, container, false)
    private val name: TextView = view.findViewById(R.id.member_header_name)
    private val description: TextView = view.findViewById(R.id.member_header_description)
    private val logIn: View = view.findViewById(R.id.member_header_log_in)
    private val signUp: View = view.findViewById(R.id.member_header_sign_up)
    private val logOut: View = view.findViewById(R.id.member_header_log_out)

    init {
        // First in its container, above whatever else the drawer or header holds.
        container.addView(view, 0)
        val ocularContext = OcularContext(mapOf("screen" to screen))
        // The caller gets the result under MssuActivity's request code, 49749.
        logIn.setOnClickListener { activity.startActivityForResult(createMssuIntent(activity, ocularContext, false), 49749) }
        signUp.setOnClickListener { activity.startActivityForResult(createMssuIntent(activity, ocularContext, true), 49749) }
        logOut.setOnClickListener { LogoutActivity.start(activity, activity.getString(R.string.logout_standard_message)) }
    }

    fun bind(state: AccountState) {
        val member = state.userId != null
        name.text = state.username ?: activity.getString(R.string.member_header_no_member)
        logIn.visibility = if (member) View.GONE else View.VISIBLE
        signUp.visibility = logIn.visibility
        logOut.visibility = if (member) View.VISIBLE else View.GONE
        description.text = (state as? app.account.AccountDeletedState)?.description
        description.visibility = if (description.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
