package app.threaddetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The thread screen's state shared by its host activity and its detail fragment: the loaded thread, the comment order. */
class ThreadViewModel @Inject constructor() : ViewModel() {
    private val state = MutableLiveData<ThreadViewState>()
    val uiState: LiveData<ThreadViewState> get() = state

    fun post(viewState: ThreadViewState) {
        state.postValue(viewState)
    }
}
