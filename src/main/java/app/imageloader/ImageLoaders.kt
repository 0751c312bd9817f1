package app.imageloader

import android.content.Context
import app.image.ImageRequest
import coil.imageLoader

/**
 * Loads [ImageRequest]s with the app's image loader (Coil); the image takes its image view's size,
 * or the request's into a view target. Without an address the placeholder shows, if any.
 */
class ImageLoaders private constructor(private val context: Context) {

    fun load(request: ImageRequest) {
        val target = request.target
        if (target == null && request.viewTarget == null) return
        target?.setImageDrawable(null)
        if (request.url.isNullOrEmpty()) {
            if (request.placeholder != 0) target?.setImageResource(request.placeholder)
            return
        }
        val builder = coil.request.ImageRequest.Builder(context).data(request.url)
        if (target != null) builder.target(target) else builder.target(request.viewTarget)
        if (target == null && request.width > 0 && request.height > 0) builder.size(request.width, request.height)
        if (request.placeholder != 0) builder.placeholder(request.placeholder)
        if (request.error != 0) builder.error(request.error)
        request.transformation?.let { builder.transformations(it) }
        context.imageLoader.enqueue(builder.build())
    }

    companion object {
        @JvmStatic
        fun forContext(context: Context) = ImageLoaders(context)
    }
}
