package threadcontent

import androidx.lifecycle.SavedStateHandle
import app.coroutines.DispatcherProvider
import app.remote.ThreadRetrofitService
import com.pelnono.presentation.threaddetail.ThreadDetailViewModel
import viewmodel.SubComponentViewModelFactory

class ThreadDetailViewModelFactory(
    private val service: ThreadRetrofitService,
    private val dispatchers: DispatcherProvider,
) : SubComponentViewModelFactory {
    override fun create(handle: SavedStateHandle) = ThreadDetailViewModel(service, handle, dispatchers)
}
