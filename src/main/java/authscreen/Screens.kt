package authscreen

import app.teldelor.LoginEmailUsernamePromptFragment
import app.teldelor.LoginPasswordPromptFragment
import com.pelnono.presentation.mssu.model.ScreenData
import kotlinx.parcelize.Parcelize
import mssusteps.MssuStepFragment
import regulation.RegulationItem
import session.MemberSession

/*
 * The screens of sign-in and sign-up that the server names as next steps (NextScreenMapper). The
 * ones that show a step fragment are ScreenData; the others are what the flow acts on.
 */

object LoginStartScreen

/** Signed in: the session of the member, who has accepted the terms (beforeDate). */
class LoginConfirmationScreen(
    val ticket: String,
    val flowId: String,
    val email: String,
    val beforeDate: Boolean,
    val dateFilter: MemberSession,
)

@Parcelize
data class LoginEmailUsernamePromptScreen(val ticket: String, val flowId: String, val email: String) : ScreenData() {
    override fun createFragment(): MssuStepFragment = LoginEmailUsernamePromptFragment()
}

/** The password step of sign-in, for the member with this e-mail address. */
@Parcelize
data class LoginPasswordPromptScreen(
    val ticket: String,
    val flowId: String,
    val email: String,
    val password: String,
) : ScreenData() {
    override fun createFragment(): MssuStepFragment = LoginPasswordPromptFragment()
}

class LoginForgotPasswordScreen(val ticket: String, val flowId: String, val before: String)

class LoginResetPasswordConfirmationScreen(val ticket: String, val flowId: String, val email: String, val username: String)

class SignUpRegulationAcceptanceScreen(
    val ticket: String,
    val flowId: String,
    val agreementLocal: RegulationItem,
    val agreementUrlLocal: String,
    val instructionsLocal: RegulationItem,
    val instructionsUrlLocal: String,
    val handleLocal: String,
)

object SignUpStartScreen

/** Signed up and signed in: two lines to show (firstName, lastName) and the member's session. */
class SignUpConfirmationScreen(
    val ticket: String,
    val flowId: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val beforeDate: Boolean,
    val dateFilter: Boolean,
    val currentDate: MemberSession,
)

class SignUpEmailPromptScreen(val ticket: String, val flowId: String, val email: String)

class SignUpPasswordPromptScreen(val ticket: String, val flowId: String, val email: String)

class SignUpEmailAlreadyExistsScreen(val ticket: String, val flowId: String, val email: String, val password: String)

class SignUpUsernamePromptScreen(
    val ticket: String,
    val flowId: String,
    val defaultValue: String,
    val starCount: Int,
    val creator: Int,
)

class SocialSignUpUsernamePromptScreen(
    val ticket: String,
    val flowId: String,
    val email: String,
    val type: String,
    val phone: Int,
    val timestamp: Int,
)
