package app.threaddetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.seldera.apps.android.R
import com.seldera.apps.android.widget.EmptyView

/**
 * The notifications tab of the home screen. The notification lists are not in this fragment yet,
 * so it shows the empty notifications view.
 *
 * [selectedTab] is the notification list to open on; the no-argument constructor, used when the
 * fragment manager recreates the fragment, opens the first one.
 */
class NotificationsFragment(val selectedTab: Int) : Fragment(R.layout.fragment_empty_state) {

    constructor() : this(0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<EmptyView>(R.id.empty_view).setType(EmptyView.COMMENTS_NOTIFICATIONS)
    }
}
