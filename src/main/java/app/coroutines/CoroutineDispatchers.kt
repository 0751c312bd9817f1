package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers that the app launches its coroutines on. */
object CoroutineDispatchers {
    @JvmField
    val ui: CoroutineDispatcher = Dispatchers.Main

    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO
}
