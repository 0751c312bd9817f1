package app.threaddetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** Events of the thread's list that its host acts on, such as the scroll that collapses the header. */
class ThreadEventViewModel @Inject constructor() : ViewModel() {
    private val mutableEvents = MutableLiveData<ThreadViewState>()
    val events: LiveData<ThreadViewState> get() = mutableEvents

    fun onScrolled(offset: Int) {
        mutableEvents.value = ScrollChanged(offset)
    }
}
