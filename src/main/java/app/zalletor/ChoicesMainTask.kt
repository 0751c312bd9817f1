package app.zalletor

import kotlinx.coroutines.CoroutineScope

class ChoicesMainTask(
    private val viewModel: UserZalleTorViewModel,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs on the main thread once the choices are saved: the privacy choices are no longer
     * needed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isUserZalleTorEnabledLiveData.value = false
    }
}
