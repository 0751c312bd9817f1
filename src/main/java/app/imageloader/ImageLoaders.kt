package app.imageloader

import android.content.Context
import app.image.ImageRequest
import coil.imageLoader

/** Loads [ImageRequest]s with the app's image loader (Coil); the image takes its target's size. */
class ImageLoaders private constructor(private val context: Context) {

    fun load(request: ImageRequest) {
        val target = request.target ?: return
        target.setImageDrawable(null)
        if (request.url.isNullOrEmpty()) return
        val builder = coil.request.ImageRequest.Builder(context).data(request.url).target(target)
        request.transformation?.let { builder.transformations(it) }
        context.imageLoader.enqueue(builder.build())
    }

    companion object {
        @JvmStatic
        fun forContext(context: Context) = ImageLoaders(context)
    }
}
