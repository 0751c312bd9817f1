package Vd

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Hands the first value that the live data gives to the callback, then stops observing.
 */
class LiveDataObserver<T>(
    private val liveData: LiveData<T>,
    private val callback: (T) -> Unit
) : Observer<T> {

    override fun onChanged(value: T) {
        liveData.removeObserver(this)
        callback(value)
    }
}
