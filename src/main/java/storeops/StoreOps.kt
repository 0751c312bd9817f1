package storeops

import kotlin.coroutines.Continuation
import prefstore.FlagStore
import prefstore.SetFlagTransaction

object StoreOps {
    /** Writes the transaction's value to the store; it completes without suspending. */
    @JvmStatic
    fun update(continuation: Continuation<Any?>, transaction: SetFlagTransaction, store: FlagStore): Any? {
        store.write(transaction.value)
        return Unit
    }
}
