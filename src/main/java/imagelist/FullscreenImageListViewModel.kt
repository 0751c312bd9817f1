package imagelist

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import app.coroutines.DispatcherProvider
import app.remote.ThreadRetrofitService
import app.resources.StringResourceText
import com.seldera.apps.android.R
import core.SnackbarEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import permissions.checkPermissionGranted
import uikit.SnackbarMessage

/** The images of a thread, read from the server (threads/{id}), shown one at a time full screen. */
class FullscreenImageListViewModel(
    private val service: ThreadRetrofitService,
    val dispatchers: DispatcherProvider,
) : ViewModel() {

    /** The load of the thread's images that runs, if any. */
    var loadImagesJob: Job? = null

    /** The thread's images, its main one first; empty until they are read. */
    val images = MutableStateFlow<List<String>>(emptyList())

    /** The image that the member sees. */
    var currentImage: String? = null

    /** A message for the member, until it is shown. */
    val snackbarEvent = MutableStateFlow<SnackbarEvent?>(null)

    suspend fun loadThreadImages(threadId: Long) {
        try {
            images.value = service.getThread(threadId).data.images
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            snackbarEvent.value = SnackbarEvent(SnackbarMessage(StringResourceText(R.string.thread_list_error)))
        }
    }

    /** The image shown is saved, once the device's storage permission is had where it is asked for. */
    fun onDownloadClicked(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            !activity.checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 56)
        } else {
            downloadImage(activity, currentImage)
        }
    }

    companion object {
        /** Hands the image to the device's downloads, into its pictures. */
        fun downloadImage(context: Context, image: String?) {
            val uri = Uri.parse(image ?: return)
            val request = DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.lastPathSegment ?: "image")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        }
    }
}
