/*
 * Keeps a deal form's pictures in one StateFlow: images reads the current list, imageEvents lets
 * the screen observe it, and restoreImages replaces it.
 */
package app.submission

import androidx.lifecycle.ViewModel
import app.data.SubmissionFormRepository
import com.pelnono.presentation.threadsubmission.model.ThreadGalleryImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A deal form's draft: its pictures, kept across the screen's recreation, and [formStore]. */
class SubmissionFormViewModel(val formStore: SubmissionFormRepository) : ViewModel() {

    private val mutableImages = MutableStateFlow<List<ThreadGalleryImage>>(emptyList())
    val imageEvents: StateFlow<List<ThreadGalleryImage>> = mutableImages

    fun images(): List<ThreadGalleryImage> = mutableImages.value

    fun restoreImages(images: List<ThreadGalleryImage>?, onRestored: (List<ThreadGalleryImage>) -> Unit) {
        // A null list, such as one never saved, empties the draft rather than keeping earlier
        // pictures.
        mutableImages.value = images.orEmpty()
        onRestored(mutableImages.value)
    }
}
