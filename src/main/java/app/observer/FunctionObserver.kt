package app.observer

import androidx.lifecycle.Observer

/**
 * An [Observer] that passes each value to [function]. [kind] tells the observers apart.
 */
class FunctionObserver<T>(
    val kind: Int,
    val function: (T) -> Any?,
) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }
}
