package app.thread

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The deal form's state: a new deal's form is ready once the lock is tried ([lockEditForm]). */
class ThreadFormViewModel @Inject constructor() : ViewModel() {

    private val mutableLockEditForm = MutableLiveData<Boolean>()
    val lockEditForm: LiveData<Boolean> = mutableLockEditForm

    fun tryLockEditForm() {
        mutableLockEditForm.value = true
    }
}
