package app.image

import javax.inject.Inject

class ImageLoaderFactory @Inject constructor() {
    fun create(): ImageLoader = ImageLoader()
}
