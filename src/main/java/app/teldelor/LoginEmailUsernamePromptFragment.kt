/*
 * Sets up the sign-in step where the member types an e-mail address or username, and sends that
 * text on as the step's email field. The one field takes e-mail style text and offers both e-mail
 * and username autofill.
 */
package app.teldelor

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.annotation.DrawableRes
import app.errors.toMessage
import app.state.ScreenUpdate
import app.validation.ValidationError
import authscreen.LoginEmailUsernamePromptScreen
import com.seldera.apps.android.R

/** The first step of sign-in: the member's e-mail address or username. */
class LoginEmailUsernamePromptFragment : SingleTextFieldFragment<LoginEmailUsernamePromptScreen>() {

    @get:DrawableRes
    override val iconRes = R.drawable.ic_mascot_envelope_48dp

    override val screenName = "login_email_username_prompt"

    override val inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

    override val autofillHints = arrayOf(View.AUTOFILL_HINT_EMAIL_ADDRESS, View.AUTOFILL_HINT_USERNAME)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        descriptionView.setText(R.string.mssu_login_email_description)
        inputLayout?.hint = getString(R.string.mssu_login_email_hint)
        // The field is filled from the screen data only on a fresh start, so after recreation it
        // keeps what the user had typed rather than being reset.
        if (savedInstanceState == null) {
            inputLayout?.editText?.setText(screenData?.email)
        }
    }

    override fun showError(error: ValidationError) {
        inputLayout?.error = error.toMessage(requireContext())
    }

    override fun createScreenState() =
        ScreenUpdate(currentScreen = screenName, email = inputLayout?.editText?.text?.toString())
}
