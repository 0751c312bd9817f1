/*
 * Shows the final signup step: fills two text sections from the screen data and, on first creation
 * only, can slide an email-validation popover in over the activity's content view. Dagger fills
 * the click-listener field during attach, and the base form fragment gets it through
 * getTransformationFactory, along with the title, the description and a screen state that carries
 * only the screen name. This screen has no overlay.
 */
package app.teldelor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.widget.PopoverView
import androidx.core.content.ContextCompat
import dagger.android.support.AndroidSupportInjection
import app.state.ScreenUpdate
import app.transform.ClickListener
import com.seldera.apps.android.R
import com.pelnono.presentation.mssu.model.SignupConfirmationScreen
import javax.inject.Inject

class SignupConfirmationFragment : FormFragment<SignupConfirmationScreen>() {

    @field:Inject
    lateinit var mInjectedTransformationFactory: ClickListener

    override val screenName: String
        get() = "sign_up_confirmation"

    @get:LayoutRes
    override val layoutResId: Int
        get() = R.layout.fragment_mssu_signup_confirmation

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected field is already set when any
        // base-class code reached from attach asks for it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no screen data, both text sections keep their layout defaults and no popover
        // appears.
        screenData?.let { screenData ->
            view.findViewById<TextView>(R.id.fragment_mssu_text_section_1).apply {
                text = screenData.firstSectionText
            }
            view.findViewById<TextView>(R.id.fragment_mssu_text_section_2).apply {
                text = screenData.secondSectionText
            }

            // A null bundle means first creation, so the popover is not shown again when a
            // configuration change recreates the view.
            if (savedInstanceState == null) {
                if (screenData.showEmailValidationPopover) {
                    val context = requireContext()
                    // The popover attaches to android.R.id.content, the activity's root content
                    // frame, so it sits above the whole screen rather than inside this fragment's
                    // view.
                    PopoverView(
                            layoutInflater,
                            AnimationUtils.loadAnimation(context, R.anim.popover_slide_in_top),
                            AnimationUtils.loadAnimation(context, R.anim.popover_slide_out_top),
                            0
                    ).show(
                            requireActivity().findViewById(android.R.id.content),
                            R.drawable.ic_mascot_envelope_48dp,
                            R.string.popover_email_validation_title,
                            R.string.popover_email_validation_description,
                            ContextCompat.getColor(context, R.color.success_stable)
                    )
                }
            }
        }
    }

    override fun createScreenState() = ScreenUpdate(currentScreen = screenName)

    override fun getDescription(screenData: SignupConfirmationScreen?) = screenData?.description

    override fun getTitle(screenData: SignupConfirmationScreen?) = screenData?.title

    /**
     * There is no overlay here, so the base class's request to show or hide one does nothing.
     */
    override fun setOverlayVisible(visible: Boolean) = Unit

    override fun getTransformationFactory() = mInjectedTransformationFactory
}
