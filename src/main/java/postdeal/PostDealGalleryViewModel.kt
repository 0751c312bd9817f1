/*
 * Passes a close tap to whoever collects events; the flow keeps no replay, so an event emitted
 * while nothing collects is lost.
 */
package postdeal

import androidx.lifecycle.ViewModel
import app.coroutines.DispatcherProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import javax.inject.Inject

/** The deal's pictures' manager ([GalleryImageManagerFragment]): its close ends it ([events]). */
class PostDealGalleryViewModel @Inject constructor() : ViewModel() {

    val dispatchers = DispatcherProvider()

    /**
     * The single buffer slot lets emit return without waiting for a slow collector.
     */
    private val mutableEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val events: SharedFlow<Unit> = mutableEvents

    suspend fun onCloseButtonClicked() {
        mutableEvents.emit(Unit)
    }
}
