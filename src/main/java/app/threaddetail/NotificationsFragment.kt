package app.threaddetail

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.settings.PepperActivitiesFragment
import com.seldera.apps.android.R

/**
 * The notifications tab of the home screen: the member's activity feed (PepperActivitiesFragment).
 *
 * [selectedTab] is the notification list to open on; the no-argument constructor, used when the
 * fragment manager recreates the fragment, opens the first one. The feed is the only list.
 */
class NotificationsFragment(val selectedTab: Int) : Fragment() {

    constructor() : this(0)

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.notifications_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (childFragmentManager.findFragmentById(R.id.notifications_content) == null) {
            childFragmentManager.beginTransaction().replace(R.id.notifications_content, PepperActivitiesFragment()).commitNow()
        }
    }
}
