package dispatchers

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Hands out the coroutine dispatchers, so that they can be replaced where needed.
 */
open class DispatcherProvider @Inject constructor() {
    open val main: CoroutineDispatcher
        get() = Dispatchers.Main
}
