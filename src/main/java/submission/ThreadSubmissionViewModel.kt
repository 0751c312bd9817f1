/*
 * Sends each call to startNewThreadCreation out as a new ViewEvent holding a fresh
 * ThreadCreationRequest, through LiveData that the screen observes. Only this view model can write
 * the mutable side.
 */
package submission

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import observers.ViewEvent
import threads.ThreadCreationRequest

class ThreadSubmissionViewModel @Inject constructor() : ViewModel() {

    private val _startNewThreadCreationCommand = MutableLiveData<ViewEvent<ThreadCreationRequest>>()

    /** Emits one event for each call to [startNewThreadCreation]. */
    val startNewThreadCreationCommand: LiveData<ViewEvent<ThreadCreationRequest>> =
        _startNewThreadCreationCommand

    fun startNewThreadCreation() {
        // LiveData's value setter must be called on the main thread.
        _startNewThreadCreationCommand.value = ViewEvent(ThreadCreationRequest())
    }
}
