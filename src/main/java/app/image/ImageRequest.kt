package app.image

import android.content.Context
import android.widget.ImageView
import coil.transform.Transformation

/** An image to load into [target]: its address, size in pixels and transformation. */
class ImageRequest(
    @JvmField val context: Context,
    @JvmField val transformation: Transformation?,
    @JvmField val url: String?,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val borderWidth: Int,
    @JvmField val target: ImageView?,
)

/** Builds an [ImageRequest], anew or from one to start from. */
class ImageRequestBuilder(@JvmField val context: Context) {
    @JvmField var transformation: Transformation? = null
    @JvmField var url: String? = null
    private var width = 0
    private var height = 0
    private var borderWidth = 0
    private var target: ImageView? = null

    constructor(request: ImageRequest) : this(request.context) {
        transformation = request.transformation
        url = request.url
        width = request.width
        height = request.height
        borderWidth = request.borderWidth
        target = request.target
    }

    fun setWidth(width: Int) { this.width = width }

    fun setHeight(height: Int) { this.height = height }

    fun setBorderWidth(borderWidth: Int) { this.borderWidth = borderWidth }

    fun setTarget(target: ImageView) { this.target = target }

    fun build() = ImageRequest(context, transformation, url, width, height, borderWidth, target)
}
