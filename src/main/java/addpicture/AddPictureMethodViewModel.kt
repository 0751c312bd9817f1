/*
 * Adds pictures to a deal. chooseAddPictureMethod emits a ShowBottomSheet effect carrying the
 * caller's callbacks. takePhoto and chooseFromGallery start the camera or picker under their own
 * request codes. The screen passes the answer to handleActivityResult, which appends the image to
 * pictures. photoUri is shared state, so a photo result is only used if takePhoto ran first in
 * this view model.
 */
package addpicture

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import app.coroutines.DispatcherProvider
import assisted.AddPictureMethodViewModelFactory
import com.pelnono.presentation.threadsubmission.model.ThreadGalleryImage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * How a picture is added to a deal: the sheet offers a photo or the gallery ([effects]), whose
 * answer ([handleActivityResult]) becomes one of the deal's [pictures].
 */
class AddPictureMethodViewModel(factory: AddPictureMethodViewModelFactory) : ViewModel() {

    val dispatchers: DispatcherProvider = factory.dispatchers

    /**
     * There is no replay, so emissions made while nobody collects are lost. The buffer of one lets
     * tryEmit pass one value to a slow collector without suspending; further values are dropped
     * until it drains.
     */
    private val mutableEffects = MutableSharedFlow<AddPictureEffect>(extraBufferCapacity = 1)
    val effects: SharedFlow<AddPictureEffect> = mutableEffects

    private val mutablePermissionRequests = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val permissionRequests: SharedFlow<String> = mutablePermissionRequests

    private val mutablePictures = MutableStateFlow<List<ThreadGalleryImage>>(emptyList())
    val pictures: StateFlow<List<ThreadGalleryImage>> = mutablePictures

    private var photoUri: Uri? = null

    fun chooseAddPictureMethod(takePhoto: () -> Unit, chooseGallery: () -> Unit) {
        mutableEffects.tryEmit(AddPictureEffect.ShowBottomSheet(takePhoto, chooseGallery))
    }

    fun takePhoto(activity: Activity) {
        // The camera writes the photo to this new MediaStore entry, so the URI is kept for
        // handleActivityResult.
        photoUri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        activity.startActivityForResult(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), REQUEST_PHOTO)
    }

    fun chooseFromGallery(activity: Activity) {
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY)
    }

    fun showPermissionRationale(permission: String) {
        mutablePermissionRequests.tryEmit(permission)
    }

    suspend fun handleActivityResult(result: PictureActivityResult) {
        // For request 30771 the URI is the kept photoUri. For 30772 it is the returned intent's
        // data.
        val uri = if (result.requestCode == REQUEST_PHOTO) photoUri else result.data?.data
        // Any other request code, a result other than RESULT_OK, or a null URI adds nothing.
        if ((result.requestCode == REQUEST_PHOTO || result.requestCode == REQUEST_GALLERY)
            && result.resultCode == Activity.RESULT_OK && uri != null) {
            // A new list is assigned with the image at its end, so collectors see the change. The
            // same URI chosen twice appears twice.
            mutablePictures.value = mutablePictures.value + ThreadGalleryImage(uri)
        }
    }

    private companion object {
        /**
         * These codes are how handleActivityResult tells the two answers apart from other results.
         */
        const val REQUEST_PHOTO = 30771
        const val REQUEST_GALLERY = 30772
    }
}
