package threadcontent

import androidx.lifecycle.SavedStateHandle
import app.coroutines.DispatcherProvider
import app.threaddetail.ThreadViewModel
import app.remote.ThreadRetrofitService
import com.pelnono.presentation.threaddetail.ThreadDetailViewModel
import viewmodel.SubComponentViewModelFactory

/** Makes the detail's view model; hostState gives the state of the screen that hosts the detail, which it tells the loaded thread. */
class ThreadDetailViewModelFactory(
    private val service: ThreadRetrofitService,
    private val dispatchers: DispatcherProvider,
    private val hostState: () -> ThreadViewModel?,
) : SubComponentViewModelFactory {
    override fun create(handle: SavedStateHandle) = ThreadDetailViewModel(service, handle, dispatchers, hostState())
}
