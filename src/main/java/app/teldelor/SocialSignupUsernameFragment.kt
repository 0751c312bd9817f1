/*
 * Shows the username step of social sign-up as a single text field configured from screenData: the
 * title, the hint and a maximum length all come from the screen model. createScreenState reports
 * whatever the field currently holds as the username. The field is pre-filled only on a fresh
 * creation, and the "arg:username" argument takes priority over the username stored in the screen
 * model.
 */
package app.teldelor

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import androidx.annotation.DrawableRes
import app.edittext.focus
import app.errors.ErrorMessages
import app.state.ScreenUpdate
import app.validation.ValidationError
import com.seldera.apps.android.R
import com.google.android.material.textfield.TextInputLayout
import com.pelnono.presentation.mssu.model.SocialSignupUsernamePromptScreen

/**
 * Username prompt screen shown during social sign-up.
 */
class SocialSignupUsernameFragment : SingleTextFieldFragment<SocialSignupUsernamePromptScreen>() {

    @DrawableRes
    override val iconRes: Int = R.drawable.ic_mascot_signup_username_prompt_48dp

    override val screenName: String = "social_sign_up_username_prompt"

    override val autofillHints: Array<String> = arrayOf("username")

    override val inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME

    override fun showError(error: ValidationError) {
        // requireContext() throws if the fragment is not attached, so this must only run while
        // attached; with no input layout the message is dropped.
        inputLayout?.error = ErrorMessages.messageFor(error, requireContext())
    }

    override fun createScreenState(): ScreenUpdate {
        // username is null, not empty, when the layout or its EditText is absent.
        return ScreenUpdate(
            currentScreen = screenName,
            username = inputLayout?.editText?.text?.toString(),
        )
    }

    override fun onViewCreated(viewCreated: View, savedInstanceState: Bundle?) {
        super.onViewCreated(viewCreated, savedInstanceState)

        val usernameLayout: TextInputLayout? = inputLayout
        val usernameBox = usernameLayout?.editText

        val screen = screenData
        screen?.let {
            titleView().setText(it.title)
            usernameLayout?.hint = it.hint
            // Assigning a new array replaces any earlier filters; for example, a maxLength of 30
            // cuts typed or pasted text to 30 characters.
            usernameBox?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it.maxLength))
        }

        // On restore this is skipped, so the EditText's saved text is not overwritten.
        if (savedInstanceState == null && usernameBox != null) {
            val args = arguments
            var username = args?.getString("arg:username")
            // Falls back to the screen model's username when there are no arguments or the key is
            // missing; if both are null, setText(null) leaves the field empty.
            if (args == null || username == null) {
                username = screen?.username
            }

            usernameBox.setText(username)
            usernameBox.focus(true)
        }
    }
}
