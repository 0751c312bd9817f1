package core

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Tells its collectors that the user's privacy choices were saved. The last value is replayed to
 * a new collector.
 */
class ChoicesFlow @Inject constructor() {
    private val flow = MutableSharedFlow<Boolean>(replay = 1)
    val changes: SharedFlow<Boolean> = flow

    suspend fun emit(value: Boolean) {
        flow.emit(value)
    }
}
