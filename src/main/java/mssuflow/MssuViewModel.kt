package mssuflow

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.DispatcherProvider
import app.network.AuthenticatorBundle
import app.remote.AuthFlowRetrofitService
import app.screen.routing.NextScreenMapper
import app.session.SessionManager
import app.state.ScreenUpdate
import authflow.ScreenInput
import authscreen.LoginConfirmationScreen
import authscreen.LoginResetPasswordConfirmationScreen
import authscreen.SignUpConfirmationScreen
import authscreen.SignUpEmailPromptScreen
import authscreen.SignUpPasswordPromptScreen
import authscreen.SignUpUsernamePromptScreen
import authscreen.SocialSignUpUsernamePromptScreen
import com.pelnono.presentation.mssu.model.MssuStartScreen
import com.pelnono.presentation.mssu.model.SignupConfirmationScreen
import com.pelnono.presentation.mssu.model.SignupEmailPromptScreen
import com.pelnono.presentation.mssu.model.SignupPasswordPromptScreen
import com.pelnono.presentation.mssu.model.SocialSignupUsernamePromptScreen
import com.pelnono.analytics.model.OcularContext
import com.pelnono.presentation.mssu.model.ScreenData
import com.seldera.apps.android.R
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import mssuactions.StepAction
import mssustate.ButtonState
import mssustate.StepTransition
import org.json.JSONException
import org.json.JSONObject
import session.MemberSession
import social.SocialNetwork

/**
 * State of the multi-step sign-up screen, one stream per thing the screen shows. Each step sends
 * what the user entered to the server (POST auth_flow), whose answer names the next screen; the
 * last one signs the member in. What the user sent is kept in [submitted], by step.
 */
class MssuViewModel @Inject constructor(
    val dispatchers: DispatcherProvider,
    private val service: AuthFlowRetrofitService,
    private val sessionManager: SessionManager,
    private val context: Context,
    private val authenticators: AuthenticatorBundle
) : ViewModel() {

    /** The screen to show as the next step. */
    val screen = MutableLiveData<ScreenData>()
    val loadingState = LoadingState()
    val loading: LiveData<Boolean> = loadingState
    /** A message to show about the last action, or null once it has been dealt with. */
    val error = MutableLiveData<CharSequence?>()
    val currentStep = MutableLiveData<String?>()
    val stepTransition = MutableLiveData<StepTransition>()
    val buttonState = MutableLiveData<ButtonState>()
    /** Whether the forgot-password overlay is shown over the current step. */
    val overlay = MutableLiveData<Boolean>()
    /** The activity result the screen finishes with. */
    val result = MutableLiveData<Int>()

    var step: String? = null
        private set
    var previousStep: String? = null
        private set
    var origin: OcularContext? = null
        private set
    var startOnSignup = true
        private set
    var signInNetwork: SocialNetwork? = null
        private set
    val submitted = LinkedHashMap<String, ScreenUpdate>()
    /** The server's ticket for this run of the steps, from its last answer. */
    private var ticket: String? = null
    private val screenMapper = NextScreenMapper()

    /** Starts the flow on its sign-up or its sign-in side; origin is where it was started from. */
    fun start(startOnSignup: Boolean, origin: OcularContext) {
        this.startOnSignup = startOnSignup
        this.origin = origin
        val name = if (startOnSignup) "sign_up_start" else "login_start"
        buttonState.value = ButtonState(R.string.mssu_button_next, R.drawable.ic_chevron_right_white_24dp)
        // The first step offers the third-party sign-ins; Next goes on with an e-mail address.
        show(name, MssuStartScreen(name,
            context.getString(if (startOnSignup) R.string.mssu_sign_up_start_title else R.string.mssu_login_start_title),
            context.getString(R.string.mssu_start_description)))
    }

    /** A third-party sign-in gave its token: the step sends it; the server signs the member in or asks a username. */
    fun submit(step: String, input: ScreenUpdate, network: SocialNetwork) {
        signInNetwork = network
        error.value = null
        submitted[step] = input
        send(step, input)
    }

    /**
     * NEXT keeps what the user entered on the step and sends it; BACK leaves the flow. Actions made
     * while busy are dropped.
     */
    fun onStepAction(step: String, input: ScreenUpdate, action: StepAction) {
        if (loading.value == true) return
        when (action) {
            // Next puts away the offer of a new password, the step's field again to edit.
            StepAction.NEXT -> if (overlay.value == true) overlay.value = false else {
                error.value = null
                submitted[step] = input
                // The sign-up's last screen only closes the flow; every other step goes to the server.
                if (step == "sign_up_confirmation") result.value = Activity.RESULT_OK else send(step, input)
            }
            StepAction.BACK -> result.value = Activity.RESULT_CANCELED
        }
    }

    /** Asks the server to e-mail the member a link to a new password; called off the main thread. */
    fun requestPasswordReset(input: ScreenUpdate) {
        overlay.postValue(false)
        submitted["login_forgot_password"] = input
        viewModelScope.launch { send("login_forgot_password", ScreenUpdate(currentScreen = "login_forgot_password")) }
    }

    /** The user signs in through a social network from screen; busy until the network answers. */
    fun signInWith(origin: OcularContext?, screen: String, network: SocialNetwork) {
        if (origin != null) this.origin = origin
        moveTo(screen)
        loadingState.update(true)
        submit(screen, ScreenUpdate(currentScreen = screen, facebookToken = authenticators.secondaryAuthenticator.token()), network)
    }

    /** Sends the step; the answer shows the next screen, signs the member in or shows its error. */
    private fun send(step: String, input: ScreenUpdate) {
        loadingState.update(true)
        viewModelScope.launch {
            try {
                val fields = listOf(
                    "current_screen" to step,
                    "ticket" to ticket,
                    "email" to input.email,
                    "password" to input.password,
                    "username" to input.username,
                    "apple_token" to input.appleToken,
                    "facebook_token" to input.facebookToken,
                    "google_token" to input.googleToken
                ).filter { it.second != null }.associate { it.first to it.second!! }
                val response = service.nextScreen(fields)
                val body = JSONObject((if (response.isSuccessful) response.body() else response.errorBody())?.string() ?: "{}")
                if (!response.isSuccessful) {
                    error.value = body.optJSONObject("error")?.optString("message")
                    // A refused password: a new one is offered over the step.
                    if (step == "login_password_prompt") overlay.value = true
                    return@launch
                }
                val answer = ScreenInput.fromJson(body.getJSONObject("data"))
                ticket = answer.args.ticket
                when (val next = screenMapper.mapToScreen(answer)) {
                    is LoginConfirmationScreen -> {
                        signIn(next.dateFilter)
                        result.value = Activity.RESULT_OK
                    }
                    // The member is in; the last screen welcomes them before the flow ends.
                    is SignUpConfirmationScreen -> {
                        signIn(next.currentDate)
                        show(answer.screenName, SignupConfirmationScreen(
                            context.getString(R.string.mssu_sign_up_confirmation_title), null,
                            next.firstName, next.lastName, showEmailValidationPopover = true))
                    }
                    is LoginResetPasswordConfirmationScreen ->
                        error.value = context.getString(R.string.mssu_reset_password_sent, next.email)
                    is SignUpEmailPromptScreen -> show(answer.screenName, SignupEmailPromptScreen(
                        context.getString(R.string.mssu_sign_up_email_description),
                        context.getString(R.string.mssu_sign_up_email_hint)))
                    is SignUpPasswordPromptScreen -> show(answer.screenName, SignupPasswordPromptScreen(
                        context.getString(R.string.mssu_sign_up_password_description, next.email),
                        context.getString(R.string.mssu_login_password_hint)))
                    // The server's figures: the shortest (starCount) and longest (creator) username.
                    is SignUpUsernamePromptScreen -> show(answer.screenName, SocialSignupUsernamePromptScreen(
                        context.getString(R.string.mssu_sign_up_username_title),
                        context.getString(R.string.mssu_sign_up_username_hint, next.starCount, next.creator),
                        next.creator, next.defaultValue))
                    // A new member by a third-party sign-in: the server suggests a username.
                    is SocialSignUpUsernamePromptScreen -> show(answer.screenName, SocialSignupUsernamePromptScreen(
                        context.getString(R.string.mssu_sign_up_username_title),
                        context.getString(R.string.mssu_sign_up_username_hint, next.phone, next.timestamp),
                        next.timestamp, next.email))
                    is ScreenData -> show(answer.screenName, next)
                }
            } catch (e: IOException) {
                error.value = context.getString(R.string.mssu_error_network)
            } catch (e: JSONException) {
                error.value = context.getString(R.string.mssu_error_network)
            } finally {
                loadingState.update(false)
            }
        }
    }

    private fun show(name: String, next: ScreenData) {
        moveTo(name)
        screen.value = next
    }

    private fun signIn(session: MemberSession) {
        sessionManager.signIn(context, session.userId, session.username, session.accessToken)
    }

    private fun moveTo(next: String) {
        if (next == step) return
        previousStep = step
        step = next
    }
}
