/*
 * Shows a full-screen pager of the view model's images, using the single imageUrl until the loaded
 * list arrives. It keeps the view model's currentImage on the page in view, so the download button
 * saves that image. It also shows the view model's snackbar events one at a time.
 */
package imagelist

import android.app.Activity
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.load
import com.seldera.apps.android.R

/**
 * The images full screen, swiped through one at a time from selectedIndex, with their count and
 * a download button above them. imageUrl shows until the view model's images are read.
 */
@Composable
fun ImageListContent(
    viewModel: FullscreenImageListViewModel,
    imageUrl: String?,
    selectedIndex: Int,
    @DrawableRes placeholder: Int,
) {
    val loaded by viewModel.images.collectAsState()
    // Before loading, the pager has one page, imageUrl, or no pages if that is null.
    val images = loaded.ifEmpty { listOfNotNull(imageUrl) }
    // The page-count lambda reads images, so the count follows the list when it grows from the
    // fallback to the loaded images.
    val pagerState = rememberPagerState(initialPage = selectedIndex) { images.size }
    var atSelected by rememberSaveable { mutableStateOf(false) }
    // The jump to selectedIndex waits for the loaded list, because the fallback list has at most
    // one page. atSelected is saveable, so the jump happens once and does not repeat after a
    // configuration change.
    LaunchedEffect(loaded.isNotEmpty()) { if (loaded.isNotEmpty() && !atSelected) { pagerState.scrollToPage(selectedIndex); atSelected = true } }
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val event by viewModel.snackbarEvent.collectAsState()
    LaunchedEffect(event) {
        event?.let {
            // The event is cleared before showing, so it is shown only once if the effect
            // restarts. showSnackbar suspends until the snackbar goes away.
            viewModel.snackbarEvent.value = null
            snackbarHostState.showSnackbar(it.message.text.resolve(context))
        }
    }
    // Keyed on both the list and the page, so the download targets the image in view even right
    // after the images load.
    LaunchedEffect(images, pagerState.currentPage) { viewModel.currentImage = images.getOrNull(pagerState.currentPage) }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            AndroidView(
                factory = { ImageView(it).apply { scaleType = ImageView.ScaleType.FIT_CENTER } },
                modifier = Modifier.fillMaxSize(),
                update = { it.load(images[page]) { placeholder(placeholder) } },
            )
        }
        Row(Modifier.fillMaxWidth().align(Alignment.TopCenter).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The count is 1-based, so page 0 of 5 reads "1 / 5".
            Text("${pagerState.currentPage + 1} / ${images.size}", Modifier.weight(1f), color = Color.White)
            // onDownloadClicked takes an Activity because it may need to ask for the storage
            // permission.
            TextButton(onClick = { viewModel.onDownloadClicked(context as Activity) }) {
                Text(stringResource(R.string.fullscreen_image_download), color = Color.White)
            }
        }
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}
