/*
 * Shows a Compose screen of fullscreen images. onCreate injects dependencies, then reads the
 * extras: an image url, an optional thread id whose images are reloaded on the view model's io
 * dispatcher, a selected index and a placeholder drawable, the last two with fallbacks. It then
 * sets the content and styles the system bars from the theme surface colour and night mode. A
 * permission result with request code 56 and write storage granted downloads the view model's
 * current image. Every other result posts a permission-denied snackbar event through the same view
 * model.
 */
package com.pelnono.presentation.image

import android.Manifest
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.seldera.apps.android.R
import core.SnackbarEvent
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import extras.intExtra
import extras.longExtra
import imagelist.FullscreenImageListViewModel
import imagelist.ImageListContent
import kotlinx.coroutines.launch
import permissions.checkPermissionGranted
import systembars.isNightModeActive
import windowstyle.applySystemBarStyle
import uikit.SnackbarMessage
import app.resources.StringResourceText
import app.theme.ThemeAttr
import javax.inject.Inject

/** An activity displaying fullscreen images. */
class FullscreenImageListActivity : AppCompatActivity(), HasAndroidInjector {

    /**
     * Used when the selected_index extra is absent, so the list opens at its first image.
     */
    companion object {

        /** The default selected index to use. */
        private const val DEFAULT_INDEX = 0
    }

    /** The injector for Android components. */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /** The [ViewModelProvider.Factory] to use. */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** The [FullscreenImageListViewModel] to use. */
    private val viewModel by viewModels<FullscreenImageListViewModel> { viewModelFactory }

    override fun androidInjector(): DispatchingAndroidInjector<Any> = androidInjector

    //region Activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        val imageUrl = intent.extras?.getString("com.pelnono.presentation.extra:image_url")
        // Loading starts only when a thread id extra is present. Otherwise only imageUrl feeds the
        // content.
        intent.longExtra("com.pelnono.presentation.extra:thread_id")?.let { threadId ->
            // Restart the loading of the thread images
            with(viewModel) {
                // The view model outlives activity recreation, so any earlier load is cancelled
                // before starting another. This keeps two loads from running at once, and
                // loadImagesJob always points to the latest one.
                loadImagesJob?.cancel()
                // Launching in viewModelScope ties the load to the view model's lifetime rather
                // than the activity's.
                loadImagesJob = viewModelScope.launch(dispatchers.io) {
                    loadThreadImages(threadId)
                }
            }
        }
        // With no selected_index extra this falls back to 0.
        val selectedIndex = intent.intExtra("com.pelnono.presentation.extra:selected_index")
            ?: DEFAULT_INDEX
        // With no placeholder extra, R.drawable.placeholder_image is used.
        val placeholder = intent.intExtra("com.pelnono.presentation.extra:placeholder")
            ?: R.drawable.placeholder_image

        setContent {
            ImageListContent(
                viewModel = viewModel,
                imageUrl = imageUrl,
                selectedIndex = selectedIndex,
                placeholder = placeholder
            )
        }

        // Set window settings
        window.applySystemBarStyle(
            context = this,
            statusBarColor = ThemeAttr(R.attr.colorSurface),
            lightSystemBars = !isNightModeActive(this)
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val imageListViewModel = viewModel
        // 56 is the request code of the storage permission request
        if (requestCode == 56 &&
            checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The activity is passed as the context, along with whichever image the view model
            // currently holds.
            FullscreenImageListViewModel.downloadImage(this, imageListViewModel.currentImage)
        } else {
            // A denial, or any request code other than 56, is reported by setting the view model's
            // snackbar event.
            imageListViewModel.snackbarEvent.value =
                SnackbarEvent(SnackbarMessage(StringResourceText(R.string.snackbar_permission_denied)))
        }
        // The superclass is called after the result is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    //endregion
}
