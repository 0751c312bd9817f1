package listeners

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.zalletor.LoadingState
import app.zalletor.NotificationsPermissionFragment
import app.zalletor.SaveChoicesTask
import app.zalletor.UserZalleTorOptionsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Button of a fragment, the action chosen by [kind]: 6 asks for the notifications permission,
 * 7 saves the privacy choices.
 */
class FragmentButtonListener(
    private val fragment: Fragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            6 -> (fragment as NotificationsPermissionFragment).permissionLauncher
                .launch(Manifest.permission.POST_NOTIFICATIONS)
            7 -> {
                val viewModel = (fragment as UserZalleTorOptionsFragment).viewModel
                // Shows loading, which disables the save button until the save is done
                viewModel.stateLiveData.value = LoadingState()
                viewModel.viewModelScope.launch(Dispatchers.IO, block = SaveChoicesTask(viewModel))
            }
        }
    }
}
