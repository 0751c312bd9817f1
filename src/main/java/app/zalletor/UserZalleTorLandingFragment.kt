/*
 * Shows the privacy choices landing page with a customize button and an accept all button. It
 * shares UserZalleTorViewModel with its activity, and Dagger sets the factory in onAttach before
 * that view model is first read. onCreate registers the back handler once per fragment, and
 * onViewCreated styles the system bars, wires both buttons and queues an action on the motion
 * layout.
 */
package app.zalletor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import callbacks.ViewPostAction
import com.seldera.apps.android.R
import dagger.android.support.AndroidSupportInjection
import navigation.BackPressedHandler
import systembars.applySystemBarsStyle
import systembars.isNightModeActive
import ui.AttributeColor

/**
 * [Fragment] used for showing a user privacy choices landing page to users.
 */
class UserZalleTorLandingFragment :
    Fragment(R.layout.fragment_user_privacy_choices_landing) {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    val viewModel: UserZalleTorViewModel by activityViewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set system bars to follow app theme
        activity?.apply {
            window.applySystemBarsStyle(
                context = this,
                lightStatusBars = !isNightModeActive(this),
                navigationBarColor = AttributeColor(R.attr.colorSurface),
            )
        }

        val buttonCustomize =
            view.findViewById<Button>(
                R.id.fragment_user_privacy_choices_landing_button_customize,
            )

        // Both buttons use LandingButtonListener and differ only by the number passed with the
        // fragment.
        buttonCustomize.setOnClickListener(LandingButtonListener(this, 0))

        val buttonAcceptAll =
            view.findViewById<Button>(
                R.id.fragment_user_privacy_choices_landing_button_accept_all,
            )

        buttonAcceptAll.setOnClickListener(LandingButtonListener(this, 1))

        val motionLayout =
            view.findViewById<MotionLayout>(
                R.id.fragment_user_privacy_choices_motion_layout,
            )
        // post defers the action to a later pass of the main looper, after the view is attached,
        // instead of running it during view creation.
        motionLayout.post(ViewPostAction(motionLayout, 25))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressed = BackPressedHandler(this, 13),
        )
    }

    override fun onAttach(context: Context) {
        // Injection comes first so viewModelFactory is set before any code reads the
        // activityViewModels delegate.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
