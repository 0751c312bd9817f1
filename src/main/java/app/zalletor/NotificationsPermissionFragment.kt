/*
 * Shows the notification permission screen and wires its controls. Dagger fills the view model
 * factory in onAttach, before the lazily created view models are first read; the
 * UserZalleTorViewModel is shared with the activity, while the NotificationsPermissionViewModel
 * belongs to this fragment alone. onCreate registers the back handler, and onViewCreated styles
 * the system bars and attaches the continue button listener.
 */
package app.zalletor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import callbacks.PermissionResultCallback
import com.seldera.apps.android.R
import androidx.activity.result.contract.ActivityResultContracts
import dagger.android.support.AndroidSupportInjection
import listeners.FragmentButtonListener
import navigation.BackPressedHandler
import notifications.NotificationsPermissionViewModel
import systembars.applySystemBarsStyle
import systembars.isNightModeActive
import ui.AttributeColor

/**
 * [Fragment] responsible for showing user the notification permission request.
 */
class NotificationsPermissionFragment : Fragment(R.layout.fragment_notifications_permission) {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    val viewModel: UserZalleTorViewModel by activityViewModels { viewModelFactory }
    val notificationsViewModel: NotificationsPermissionViewModel by viewModels { viewModelFactory }

    /**
     * Registered as a property initializer because an activity result launcher has to be
     * registered before the fragment is created; results go to PermissionResultCallback.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        PermissionResultCallback(this, 24),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set system bars to follow app theme
        activity?.apply {
            window.applySystemBarsStyle(
                context = this,
                lightStatusBars = !isNightModeActive(this),
                navigationBarColor = AttributeColor(
                    R.attr.colorSurface,
                ),
            )
        }

        val buttonContinue =
            view.findViewById<Button>(
                R.id.fragment_notifications_permission_button_continue,
            )

        buttonContinue.setOnClickListener(FragmentButtonListener(this, 6))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to the fragment's own lifecycle, so the handler is active while the fragment is
        // started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressed = BackPressedHandler(this, 12),
        )
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
