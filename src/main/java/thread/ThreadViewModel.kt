package thread

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** Thread being written in the submission form; start() opens it once per form. */
class ThreadViewModel @Inject constructor() : ViewModel() {

    private val mutableStarted = MutableLiveData(false)
    val started: LiveData<Boolean> = mutableStarted

    fun start() {
        mutableStarted.value = true
    }
}
