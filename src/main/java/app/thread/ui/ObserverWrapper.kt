package app.thread.ui

import androidx.lifecycle.Observer

/**
 * Hands the values of a LiveData to handler. With skipNulls 1, null values are not handed on;
 * with 0 they are.
 */
class ObserverWrapper<T>(private val skipNulls: Int, private val handler: (T) -> Unit) : Observer<T?> {

    override fun onChanged(value: T?) {
        if (value == null && skipNulls == 1) return
        @Suppress("UNCHECKED_CAST")
        handler(value as T)
    }
}
