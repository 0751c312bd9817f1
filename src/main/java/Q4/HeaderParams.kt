package Q4

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.coroutines.DispatcherProvider
import app.navigation.Navigator
import app.session.SessionManager
import app.threaddetail.UserProfileViewModel

/**
 * What the main screen's header works with. Its content is the member's profile, which is loaded
 * again each time the header shows it.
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

    override fun setActive(active: Boolean) {
        this.active = active
    }
}
