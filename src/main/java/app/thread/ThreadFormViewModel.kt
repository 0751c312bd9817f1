package app.thread

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.form.FormField
import app.form.InputSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import observers.ViewEvent
import javax.inject.Inject

/**
 * The deal form's state: a new deal's form is ready once the lock is tried ([lockEditForm]); its
 * title and prices with their errors; its requests for a date picker ([mediaRequests]).
 */
class ThreadFormViewModel @Inject constructor() : ViewModel() {

    private val mutableLockEditForm = MutableLiveData<Boolean>()
    val lockEditForm: LiveData<Boolean> = mutableLockEditForm

    val titleState = MutableStateFlow(FormField())
    val priceState = MutableStateFlow(FormField())
    val nextBestPriceState = MutableStateFlow(FormField())
    val title: StateFlow<FormField> = titleState
    val price: StateFlow<FormField> = priceState
    val nextBestPrice: StateFlow<FormField> = nextBestPriceState

    /** Whether the member may type in the fields. */
    val isEditable = true

    private val mutableMediaRequests = MutableLiveData<ViewEvent<DatePickerRequest>>()
    val mediaRequests: LiveData<ViewEvent<DatePickerRequest>> = mutableMediaRequests

    fun tryLockEditForm() {
        mutableLockEditForm.value = true
    }

    fun setTitle(value: String, source: InputSource) = set(titleState, value, source)

    fun setPrice(value: String, source: InputSource) = set(priceState, value, source)

    fun setNextBestPrice(value: String, source: InputSource) = set(nextBestPriceState, value, source)

    /** The member's input replaces the text and its error; an error ("" for none) leaves the text. */
    private fun set(state: MutableStateFlow<FormField>, value: String, source: InputSource) {
        state.value = if (source == InputSource.ERROR) state.value.copy(error = value.ifEmpty { null })
        else state.value.copy(text = value, error = null)
    }

    fun requestStartDatePicker(startMillis: Long) =
        mutableMediaRequests.postValue(ViewEvent(DatePickerRequest(startMillis, 0L)))

    /** The expiration date is picked from the start date on, when there is one. */
    fun requestExpirationDatePicker(expirationMillis: Long, startMillis: Long) =
        mutableMediaRequests.postValue(ViewEvent(DatePickerRequest(expirationMillis, startMillis)))
}

/** A date picker that opens at [selectedMillis], with no earlier day than [minMillis] (0: any). */
data class DatePickerRequest(val selectedMillis: Long, val minMillis: Long)
