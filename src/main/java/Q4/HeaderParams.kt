package Q4

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.coroutines.DispatcherProvider
import app.navigation.Navigator
import app.session.SessionManager
import app.threaddetail.ProfileHeaderFragment
import app.userprofile.UserProfileViewModel
import com.seldera.apps.android.R

/**
 * What the main screen's header works with. Its content is the member's profile, which is loaded
 * again each time the header shows it; a signed-in member's header holds their profile header
 * (ProfileHeaderFragment), placed in the header's container by the fragment manager.
 */
class HeaderParams : Navigator {
    lateinit var lifecycleOwner: LifecycleOwner
    lateinit var dispatcherProvider: DispatcherProvider
    lateinit var fragmentManager: FragmentManager
    lateinit var appInstanceInfoCache: SessionManager
    lateinit var userProfileViewModel: UserProfileViewModel

    var active = false
        private set

    override val content: Any?
        get() = userProfileViewModel

    /** The profile header placed here, kept while its transaction is still pending. */
    private var profileHeader: Fragment? = null

    override fun setActive(active: Boolean) {
        this.active = active
        val userId = appInstanceInfoCache.currentSession().userId
        val header = profileHeader ?: fragmentManager.findFragmentByTag(PROFILE_HEADER_TAG)
        if (active && userId != null && header == null) {
            val added = ProfileHeaderFragment().apply {
                arguments = bundleOf("arg:user_id" to userId, "arg:ask_for_history_item" to false)
            }
            profileHeader = added
            fragmentManager.beginTransaction().add(R.id.header_container, added, PROFILE_HEADER_TAG).commit()
        } else if (active && userId == null && header != null) {
            profileHeader = null
            fragmentManager.beginTransaction().remove(header).commit()
        }
    }

    private companion object {
        const val PROFILE_HEADER_TAG = "ProfileHeaderFragment"
    }
}
