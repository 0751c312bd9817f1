package md

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** Whether the main screen's floating button is extended (with its text) or shrunk to its icon. */
class ExtendedFabViewModel @Inject constructor() : ViewModel() {

    private val _extended = MutableLiveData(true)
    val extended: LiveData<Boolean> get() = _extended

    fun setExtended(extended: Boolean) {
        if (_extended.value != extended) {
            _extended.value = extended
        }
    }
}
