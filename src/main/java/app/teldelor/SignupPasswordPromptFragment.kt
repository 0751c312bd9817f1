/*
 * Signup step that asks for a password: a single-field screen with masked text input, password
 * autofill hints and an end icon that toggles visibility. The field is prefilled from the
 * arguments on first creation, its text is sent as the password in the screen state, and
 * validation errors are shown on the input layout.
 */
package app.teldelor

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import app.errors.toMessage
import app.state.ScreenUpdate
import app.text.moveCursorToEnd
import app.validation.ValidationError
import com.seldera.apps.android.R
import com.google.android.material.textfield.TextInputLayout
import com.pelnono.presentation.mssu.model.SignupPasswordPromptScreen

class SignupPasswordPromptFragment : SingleTextFieldFragment<SignupPasswordPromptScreen>() {
    @get:DrawableRes
    override val iconRes = R.drawable.ic_mascot_password_prompt_48dp

    override val screenName = "sign_up_password_prompt"

    override val inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

    override val autofillHints = arrayOf(View.AUTOFILL_HINT_PASSWORD)

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        descriptionView.text = screenData?.description
        inputLayout?.hint = screenData?.inputHint
        // Adds the eye icon that switches the masked text between hidden and visible; without it,
        // the password variation keeps the text hidden at all times.
        inputLayout?.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE)
        if (savedInstanceState == null) {
            inputLayout?.editText?.let { editText ->
                editText.setText(arguments?.getString(ARG_PASSWORD))
                editText.moveCursorToEnd()
            }
        }
    }

    /**
     * The text is read when this is called, so an empty field gives an empty string and a missing
     * field view gives null.
     */
    override fun createScreenState(): ScreenUpdate {
        val password = inputLayout?.editText?.text?.toString()
        return ScreenUpdate(
                currentScreen = screenName,
                password = password
        )
    }

    override fun showError(error: ValidationError) {
        inputLayout?.error = error.toMessage(requireContext())
    }

    companion object {
        private const val ARG_PASSWORD = "arg:password"
    }
}
