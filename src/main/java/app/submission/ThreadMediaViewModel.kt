package app.submission

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.model.AddMediaItem
import app.media.model.LoadedMediaItem
import app.media.state.MediaLoaded
import app.media.state.MediaLoading
import app.media.state.MediaState
import com.pelnono.presentation.threadsubmission.model.ThreadGalleryImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject

/** A deal's pictures on its form: loading, then the pictures and the Add item ([gallery]). */
class ThreadMediaViewModel @Inject constructor() : ViewModel() {

    private val mutableAttachmentState = MutableStateFlow<MediaState>(MediaLoading)
    val attachmentState: StateFlow<MediaState> = mutableAttachmentState

    /** The pictures' news for the member, such as a failed upload. */
    val attachmentEvents: LiveData<String> = MutableLiveData()

    val gallery = Gallery()

    /** The form's pictures: the ones handed to a new deal's form ([images]). */
    suspend fun loadMedia(threadId: Long, images: List<Uri>?) {
        showImages(images.orEmpty().map(::ThreadGalleryImage))
    }

    fun showImages(images: List<ThreadGalleryImage>) {
        mutableAttachmentState.value = MediaLoaded(images.map(::LoadedMediaItem) + AddMediaItem)
    }

    inner class Gallery {
        fun images(): List<LoadedMediaItem> =
            (attachmentState.value as? MediaLoaded)?.items?.filterIsInstance<LoadedMediaItem>().orEmpty()
    }
}
