package app.link

import androidx.lifecycle.ViewModel
import app.loader.LoaderSupport
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The deal link that the member typed, to be checked by the server ([events]) with [loaders]. */
class LinkCheckViewModel(val loaders: LoaderSupport) : ViewModel() {

    private val links = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val events: SharedFlow<String> = links

    fun onLinkChanged(link: String) {
        links.tryEmit(link)
    }
}
