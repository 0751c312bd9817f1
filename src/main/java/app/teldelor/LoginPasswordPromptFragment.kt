/*
 * Sets up the sign-in step that asks for the password, naming the e-mail address from the screen
 * data in its description, and sends the typed text on as the step's password field. The field
 * hides its text as a password and has an end icon that shows or hides it.
 */
package app.teldelor

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.annotation.DrawableRes
import app.errors.toMessage
import app.state.ScreenUpdate
import app.validation.ValidationError
import authscreen.LoginPasswordPromptScreen
import com.google.android.material.textfield.TextInputLayout
import com.seldera.apps.android.R

/** The second step of sign-in: the password of the member the first step named. */
class LoginPasswordPromptFragment : SingleTextFieldFragment<LoginPasswordPromptScreen>() {

    @get:DrawableRes
    override val iconRes = R.drawable.ic_mascot_password_prompt_48dp

    override val screenName = "login_password_prompt"

    override val inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

    override val autofillHints = arrayOf(View.AUTOFILL_HINT_PASSWORD)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        descriptionView.text = getString(R.string.mssu_login_password_description, screenData?.email)
        inputLayout?.hint = getString(R.string.mssu_login_password_hint)
        inputLayout?.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE)
    }

    override fun showError(error: ValidationError) {
        inputLayout?.error = error.toMessage(requireContext())
    }

    /**
     * Only the password is set here; the email field of this update stays null.
     */
    override fun createScreenState() =
        ScreenUpdate(currentScreen = screenName, password = inputLayout?.editText?.text?.toString())
}
