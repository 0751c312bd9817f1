package kd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** Says when the app is to ask the member for a review in the store. */
class InAppReviewViewModel @Inject constructor() : ViewModel() {

    private val _reviewRequests = MutableLiveData<Unit>()
    val reviewRequests: LiveData<Unit> get() = _reviewRequests

    fun requestReview() {
        _reviewRequests.value = Unit
    }
}
