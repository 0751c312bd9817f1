package threadlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Shared by the screens of one activity that show thread lists, so that a change made on one
 * thread reaches every list showing it.
 */
class ThreadListViewModel @Inject constructor() : ViewModel() {

    private val _threadSubscriptionChanges = MutableLiveData<Pair<Long, Boolean>>()

    /** The last thread whose subscription changed, with whether it is now subscribed. */
    val threadSubscriptionChanges: LiveData<Pair<Long, Boolean>> = _threadSubscriptionChanges

    fun onThreadSubscriptionChanged(threadId: Long, isSubscribed: Boolean) {
        _threadSubscriptionChanges.value = threadId to isSubscribed
    }
}
