/*
 * Starts a camera or gallery request through the host, then turns the result that the caller
 * passes to onActivityResult into one picked image. Each new image sets one of imageUri and
 * imagePath, clears the other, and then calls the fragment back.
 */
package picker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import host.PickerHost
import listeners.ImagePickerListener
import java.io.File
import java.io.FileOutputStream

/**
 * Picks an image for a fragment (an [ImagePickerListener]): the dialog's first item takes a photo,
 * the second chooses one from the gallery. The image picked is [imagePath] (a photo) or
 * [imageUri] (from the gallery).
 */
class ImagePicker(private val fragment: Fragment, savedInstanceState: Bundle?, private val host: PickerHost) {

    var imageUri: Uri? = null
    var imagePath: String? = null

    val isUriSelected: Boolean get() = imageUri != null

    /**
     * Item 0 starts the camera, and every other index, not just 1, opens the gallery.
     */
    fun showSourceDialog(itemsRes: Int) {
        AlertDialog.Builder(fragment.requireContext())
            .setItems(itemsRes) { _, which ->
                if (which == 0) {
                    host.start(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
                } else {
                    host.start(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY)
                }
            }
            .show()
    }

    @Suppress("DEPRECATION")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result or a result without an intent leaves the last pick unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        // The fragment must implement ImagePickerListener, or this cast throws.
        val listener = fragment as ImagePickerListener
        when (requestCode) {
            REQUEST_GALLERY -> data.data?.let { uri ->
                imageUri = uri
                imagePath = null
                listener.onGalleryImage(uri)
            }
            // Without an output location, the camera returns only a small bitmap under the "data"
            // extra; when there is no bitmap, nothing changes.
            REQUEST_CAMERA -> (data.extras?.get("data") as? Bitmap)?.let { photo ->
                val file = File(fragment.requireContext().cacheDir, "picked_image.jpg")
                // Each photo overwrites the same cache file at JPEG quality 90, so an earlier
                // imagePath then points to the newer photo.
                FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                imagePath = file.path
                imageUri = null
                listener.onCameraImage(file.path)
            }
        }
    }

    companion object {
        const val REQUEST_CAMERA = 7001
        const val REQUEST_GALLERY = 7002
    }
}
