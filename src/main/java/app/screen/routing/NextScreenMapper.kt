/*
 * Turns a screen name and its arguments into the screen object that the app shows next. The input
 * is cast to ScreenInput, and its screenName picks a branch. Each branch builds a screen from
 * fields of args and, for the two username prompts, from extra. The two start screens are returned
 * as shared objects that need no arguments, while every other screen is a new instance that
 * carries the flow's ticket and flowId. A name with no branch ends in an IllegalArgumentException.
 */
package app.screen.routing

import session.Logger
import authflow.ScreenInput
import authscreen.LoginConfirmationScreen
import authscreen.LoginEmailUsernamePromptScreen
import authscreen.LoginForgotPasswordScreen
import authscreen.LoginPasswordPromptScreen
import authscreen.LoginResetPasswordConfirmationScreen
import authscreen.LoginStartScreen
import authscreen.SignUpConfirmationScreen
import authscreen.SignUpEmailAlreadyExistsScreen
import authscreen.SignUpEmailPromptScreen
import authscreen.SignUpPasswordPromptScreen
import authscreen.SignUpRegulationAcceptanceScreen
import authscreen.SignUpStartScreen
import authscreen.SignUpUsernamePromptScreen
import authscreen.SocialSignUpUsernamePromptScreen
import mapping.ScreenMapper
import regulation.toRegulationItem

/**
 * Holds no state, so one instance can serve any number of calls.
 */
internal class NextScreenMapper : ScreenMapper {

    /**
     * Any input that is not a ScreenInput fails the cast with a ClassCastException. Each !! below
     * turns an absent argument into a NullPointerException, so the caller must fill every field
     * that the chosen branch reads, and the branches differ in which fields these are.
     */
    override fun mapToScreen(input: Any): Any = with(input as ScreenInput) {
        // Names must match the strings below exactly, since no case folding or trimming is done.
        when (screenName) {
            "login_start" -> LoginStartScreen
            "login_confirmation" -> {
                // Needs ticket, flowId, user and termsAccepted. The user is read twice: once for
                // its account email and once passed to Logger.toSession for the dateFilter value.
                LoginConfirmationScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    email = args.user!!.accountEmail,
                    beforeDate = args.termsAccepted!!,
                    dateFilter = Logger.toSession(args.user!!),
                )
            }
            "login_email_username_prompt" -> {
                LoginEmailUsernamePromptScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    email = args.email!!,
                )
            }
            "login_password_prompt" -> {
                LoginPasswordPromptScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    email = args.password!!,
                    password = args.secret!!,
                )
            }
            "login_forgot_password" -> {
                LoginForgotPasswordScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    before = args.email!!,
                )
            }
            "login_reset_password_confirmation" -> {
                LoginResetPasswordConfirmationScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    email = args.firstName!!,
                    username = args.lastName!!,
                )
            }
            "sign_up_regulation_acceptance" -> {
                // Reads two regulation entries, regulation and otherRegulation. Each must hold an
                // inner regulation, which toRegulationItem converts, and its name goes into the
                // matching Url field. The nickname must also be present.
                SignUpRegulationAcceptanceScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    agreementLocal = args.regulation!!.regulation!!.toRegulationItem(),
                    agreementUrlLocal = args.regulation!!.name,
                    instructionsLocal = args.otherRegulation!!.regulation!!.toRegulationItem(),
                    instructionsUrlLocal = args.otherRegulation!!.name,
                    handleLocal = args.nickname!!.value,
                )
            }
            "sign_up_start" -> SignUpStartScreen
            "sign_up_confirmation" -> {
                // Like the login confirmation, but it also needs firstName, lastName and
                // newsletter, and it passes the Logger.toSession result as currentDate rather than
                // as dateFilter.
                SignUpConfirmationScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    firstName = args.firstName!!,
                    lastName = args.lastName!!,
                    email = args.user!!.accountEmail,
                    beforeDate = args.termsAccepted!!,
                    dateFilter = args.newsletter!!,
                    currentDate = Logger.toSession(args.user!!),
                )
            }
            "sign_up_email_prompt" -> {
                SignUpEmailPromptScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    email = args.email!!,
                )
            }
            "sign_up_password_prompt" -> {
                SignUpPasswordPromptScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    email = args.password!!,
                )
            }
            "sign_up_email_already_exists" -> {
                SignUpEmailAlreadyExistsScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    email = args.password!!,
                    password = args.secret!!,
                )
            }
            "sign_up_username_prompt" -> {
                // Both username prompts read count and position from extra.numbered, so extra and
                // its numbered value must be set in addition to args.
                SignUpUsernamePromptScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    defaultValue = args.username!!,
                    starCount = extra!!.numbered!!.count,
                    creator = extra!!.numbered!!.position,
                )
            }
            "social_sign_up_username_prompt" -> {
                SocialSignUpUsernamePromptScreen(
                    ticket = args.ticket!!,
                    flowId = args.flowId!!,
                    email = args.username!!,
                    type = args.displayName!!,
                    phone = extra!!.numbered!!.count,
                    timestamp = extra!!.numbered!!.position,
                )
            }
            else -> throw IllegalArgumentException("Unknown next screen")
        }
    }
}
