/*
 * Reacts to account state changes for a PepperActivitiesFragment. It refreshes the options menu,
 * then either shows the loading empty view and starts the activities loader for
 * AccountDeletedState, or shows the not-logged-in empty view.
 */
package app.settings

import app.account.AccountDeletedState
import androidx.loader.app.LoaderManager
import com.pelnono.presentation.model.AccountState
import com.seldera.apps.android.R
import com.seldera.apps.android.widget.EmptyView

class ProfileStateObserver(@JvmField val fragment: PepperActivitiesFragment) : (AccountState) -> Unit {

    override fun invoke(userProfile: AccountState) {
        val fragment = this.fragment

        fragment.requireActivity().invalidateOptionsMenu()

        if (userProfile is AccountDeletedState) {
            fragment.emptyView.setType(EmptyView.Type.LOADING)

            // initLoader reuses an existing loader with this id instead of restarting it, with the
            // fragment as its callbacks.
            LoaderManager.getInstance(fragment).initLoader(R.id.loader_query_pepper_activities, null, fragment)
        } else {
            fragment.emptyView.setType(EmptyView.Type.NOT_LOGGED_IN_ACTIVITIES)
        }
    }
}
