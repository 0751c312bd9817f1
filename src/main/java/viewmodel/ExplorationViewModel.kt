package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** An exploration's state, shared by its screen's fragments: the saved criteria chosen. */
class ExplorationViewModel : ViewModel() {

    /** The id of the saved criteria chosen, and whether they are a deals' list. */
    val selectedCriteria = MutableLiveData<Pair<Long, Boolean>>()

    fun selectCriteria(id: Long, isDeal: Boolean) {
        selectedCriteria.value = id to isDeal
    }
}
