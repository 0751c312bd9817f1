/*
 * Signals true on the shared choices flow, then switches to the main dispatcher to run
 * ChoicesMainTask, in that order.
 */
package app.zalletor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChoicesSyncCollector(
    private val viewModel: UserZalleTorViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.choicesFlow.emit(true)
        withContext(Dispatchers.Main, ChoicesMainTask(viewModel))
    }
}
