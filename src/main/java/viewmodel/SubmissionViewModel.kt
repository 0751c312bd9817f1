package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import step.FormStep
import javax.inject.Inject

/** State of the submission form shared by its host activity and its steps. */
class SubmissionViewModel @Inject constructor() : ViewModel() {

    private val mutableState = MutableLiveData(State())
    val state: LiveData<State> = mutableState

    fun navigateTo(step: FormStep) {
        mutableState.value = mutableState.value!!.copy(step = step)
    }

    fun showConfirmation(show: Boolean) {
        mutableState.value = mutableState.value!!.copy(isConfirmationShown = show)
    }

    /** isDirty is true once the user has changed a field of the form. */
    data class State(
        val step: FormStep = FormStep.ESSENTIALS_STEP,
        val isDirty: Boolean = false,
        val isConfirmationShown: Boolean = false
    )
}
