/*
 * Signup step that asks for an email address: a single-field screen set up for email input and
 * autofill, and prefilled once from the fragment arguments. When the base flow asks for screen
 * state, the current field text is sent as the email, and validation errors for it are shown under
 * the field.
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
import com.pelnono.presentation.mssu.model.SignupEmailPromptScreen

class SignupEmailPromptFragment : SingleTextFieldFragment<SignupEmailPromptScreen>() {

    @get:DrawableRes
    override val iconRes = R.drawable.ic_mascot_envelope_48dp

    override val screenName = "sign_up_email_prompt"

    override val inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

    override val autofillHints = arrayOf(View.AUTOFILL_HINT_EMAIL_ADDRESS)

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        descriptionView.text = screenData?.description
        inputLayout?.hint = screenData?.inputHint
        // The field is prefilled only on first creation, so after recreation it keeps its restored
        // text instead of being reset to the argument.
        if (savedInstanceState == null) {
            inputLayout?.editText?.let { editText ->
                editText.setText(arguments?.getString(ARG_EMAIL))
                editText.moveCursorToEnd()
            }
        }
    }

    override fun createScreenState(): ScreenUpdate {
        val email = inputLayout?.editText?.text?.toString()
        return ScreenUpdate(
                currentScreen = screenName,
                email = email
        )
    }

    /**
     * The message is set on the TextInputLayout, which shows it beneath the field until it is
     * replaced or cleared.
     */
    override fun showError(error: ValidationError) {
        inputLayout?.error = error.toMessage(requireContext())
    }

    companion object {
        private const val ARG_EMAIL = "arg:email"
    }
}
