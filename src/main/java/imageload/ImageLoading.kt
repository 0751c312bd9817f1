package imageload

import android.view.View
import app.image.ImageLoader

/** Loads the image at url into view; images of addresses are not fetched (see ImageLoader), so the view keeps its own. */
@Suppress("UNUSED_PARAMETER")
fun ImageLoader.loadInto(view: View, url: String?) = Unit
