package postdeal

import androidx.lifecycle.ViewModel
import app.coroutines.DispatcherProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject

/** The deal screen's thread type ([state]: 1 deal, 2 voucher), which its title follows. */
class PostDealViewModel @Inject constructor() : ViewModel() {

    val dispatchers = DispatcherProvider()

    private val mutableState = MutableStateFlow(1L)
    val state: StateFlow<Long> = mutableState

    suspend fun loadThreadType(threadTypeId: Long) {
        mutableState.value = threadTypeId
    }
}
