package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Gives the coroutine dispatchers, so that they can be replaced where the code is run. */
open class DispatcherProvider {
    open val main: CoroutineDispatcher get() = Dispatchers.Main
    open val io: CoroutineDispatcher get() = Dispatchers.IO
    open val background: CoroutineDispatcher get() = Dispatchers.Default
    open val default: CoroutineDispatcher get() = Dispatchers.Default
}
