package app.image

import javax.inject.Inject

/** Makes an ImageLoader for each screen. */
class ImageLoaderFactory @Inject constructor() {

    fun create(): ImageLoader = ImageLoader()
}
