package mssuflow

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.teldelor.SingleTextFieldFragment
import app.validation.ValidationError
import com.google.android.material.snackbar.Snackbar
import com.pelnono.presentation.mssu.MssuActivity
import com.pelnono.presentation.mssu.model.ScreenData
import com.seldera.apps.android.R
import mssustate.ButtonState
import mssusteps.MssuStepFragment

/**
 * Observes one of the multi-step sign-up view model's streams for the activity; index tells which:
 * 0 screen, 1 loading, 2 error, 3 currentStep, 4 stepTransition, 5 buttonState, 6 overlay, 7 result.
 */
class StepObserver(val activity: MssuActivity, val index: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (index) {
            0 -> showScreen(value as ScreenData)
            1 -> activity.bottomButton.isLoading = value as Boolean
            // A step with a field shows the message under it.
            2 -> (value as CharSequence?)?.let { message ->
                val step = activity.currentFragment
                if (step is SingleTextFieldFragment<*>) {
                    step.showError(ValidationError(null, message.toString()))
                } else {
                    Snackbar.make(activity.findViewById(R.id.activity_mssu_content), message, Snackbar.LENGTH_LONG).show()
                }
            }
            // An overlay belongs to the step it was shown on.
            3 -> activity.removeOverlay()
            // So does an error message.
            4 -> if (activity.mssuViewModel.error.value != null) activity.mssuViewModel.error.value = null
            5 -> (value as ButtonState).let { state ->
                activity.bottomButton.setText(state.textRes)
                activity.setButtonIcon(activity.bottomButton, state.iconRes)
            }
            6 -> showOverlay(value as Boolean)
            7 -> {
                activity.setResult(value as Int)
                activity.finish()
            }
        }
    }

    /** Screens only come in going forward: going back leaves the flow. */
    private fun showScreen(screen: ScreenData) {
        val fragment: MssuStepFragment = screen.createFragment()
        fragment.arguments = bundleOf(MssuStepFragment.ARG_SCREEN_DATA to screen)
        activity.removeOverlay()
        activity.currentFragment = fragment
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.mssu_step_enter, R.anim.mssu_step_exit)
            .replace(R.id.activity_mssu_content, fragment)
            .commit()
        activity.onFragmentTransition(fragment, AnimationUtils.loadAnimation(activity, R.anim.mssu_step_enter), true)
    }

    /** The overlay offers a new password and blocks the current step's input while it shows. */
    private fun showOverlay(visible: Boolean) {
        activity.removeOverlay()
        activity.currentFragment?.setOverlayVisible(visible)
        if (visible) {
            val parent = activity.findViewById<ViewGroup>(R.id.activity_mssu_content)
            val view = LayoutInflater.from(activity).inflate(R.layout.view_mssu_forgot_password_overlay, parent, false)
            view.setOnClickListener { activity.onForgotPasswordClick(it) }
            parent.addView(view)
            activity.overlayView = StepOverlay(parent, view)
        }
    }
}
