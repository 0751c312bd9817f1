package kd

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import main.MainViewModel

/** Records that the member has seen the main screen's notice, so that it is not shown again. */
class MarkNoticeShownTask(
    private val viewModel: MainViewModel,
    private val continuation: Continuation<Unit>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        viewModel.markNoticeShown()
        return Unit
    }
}
