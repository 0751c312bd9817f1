package listeners

import android.net.Uri
import picker.ImagePicker

/** A screen that picks an image with an [ImagePicker] and is told of the image picked. */
interface ImagePickerListener {
    fun getImagePicker(): ImagePicker?

    fun getPickerHelper(): ImagePicker?

    fun onImageCleared()

    /** A photo taken with the camera, saved at path. */
    fun onCameraImage(path: String?)

    /** An image chosen from the gallery. */
    fun onGalleryImage(uri: Uri?)

    fun onImagePathPicked(path: String?)
}
