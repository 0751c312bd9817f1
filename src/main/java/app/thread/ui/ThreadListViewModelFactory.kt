package app.thread.ui

import androidx.lifecycle.SavedStateHandle
import app.coroutines.DispatcherProvider
import app.remote.ThreadRemoteDataStore
import javax.inject.Inject

/** Makes the view model of a thread list over its saved state. */
class ThreadListViewModelFactory @Inject constructor(
    private val threadRemoteDataStore: ThreadRemoteDataStore,
    private val dispatchers: DispatcherProvider,
) {
    fun create(state: SavedStateHandle): ThreadListViewModel = ThreadListViewModel(threadRemoteDataStore, state, dispatchers)
}
