package mssuflow

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutines.DispatcherProvider
import app.state.ScreenUpdate
import com.pelnono.analytics.model.OcularContext
import com.pelnono.presentation.mssu.model.ScreenData
import com.seldera.apps.android.R
import javax.inject.Inject
import mssuactions.StepAction
import mssustate.ButtonState
import mssustate.StepTransition
import social.SocialNetwork

/**
 * State of the multi-step sign-up screen, one stream per thing the screen shows. The exchange with
 * the server that answers a step with the next screen is not part of this class: what the user sends
 * is kept in [submitted], by step, for it.
 */
class MssuViewModel @Inject constructor(val dispatchers: DispatcherProvider) : ViewModel() {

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

    /** Starts the flow on its sign-up or its sign-in side; origin is where it was started from. */
    fun start(startOnSignup: Boolean, origin: OcularContext) {
        this.startOnSignup = startOnSignup
        this.origin = origin
        moveTo(if (startOnSignup) "sign_up_start" else "login_start")
        buttonState.value = ButtonState(R.string.mssu_button_next, R.drawable.ic_chevron_right_white_24dp)
    }

    /**
     * NEXT keeps what the user entered on the step; BACK leaves the flow. Actions made while busy
     * are dropped.
     */
    fun onStepAction(step: String, input: ScreenUpdate, action: StepAction) {
        if (loading.value == true) return
        when (action) {
            StepAction.NEXT -> {
                error.value = null
                submitted[step] = input
            }
            StepAction.BACK -> result.value = Activity.RESULT_CANCELED
        }
    }

    /** Keeps the request for a new password; called off the main thread. */
    fun requestPasswordReset(input: ScreenUpdate) {
        overlay.postValue(false)
        submitted["login_forgot_password"] = input
    }

    /** The user signs in through a social network from screen; busy until the network answers. */
    fun signInWith(origin: OcularContext?, screen: String, network: SocialNetwork) {
        if (origin != null) this.origin = origin
        signInNetwork = network
        moveTo(screen)
        loadingState.update(true)
    }

    private fun moveTo(next: String) {
        if (next == step) return
        previousStep = step
        step = next
    }
}
