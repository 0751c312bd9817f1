package mssuflow

import app.state.ScreenUpdate
import kotlinx.coroutines.CoroutineScope

/** Asks for a new password for what the user entered on the current step. */
class ForgotPasswordTask(
    private val viewModel: MssuViewModel,
    private val input: ScreenUpdate
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.requestPasswordReset(input)
    }
}
