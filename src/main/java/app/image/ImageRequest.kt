/*
 * ImageRequest holds the settings of one image load in read-only fields, and ImageRequestBuilder
 * gathers them in mutable fields, starting from zeros and nulls or copied from an existing
 * request. build() turns the builder's current state into a new ImageRequest, which
 * ImageLoaders.load then reads.
 */
package app.image

import android.content.Context
import android.widget.ImageView
import coil.target.Target
import coil.transform.Transformation

/**
 * An image to load into [target] (or [viewTarget]): its address, size in pixels, transformation,
 * and the drawables shown while it loads and when it fails (0: none).
 */
class ImageRequest(
    @JvmField val context: Context,
    @JvmField val transformation: Transformation?,
    @JvmField val url: String?,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val borderWidth: Int,
    @JvmField val target: ImageView?,
    @JvmField val viewTarget: Target? = null,
    @JvmField val placeholder: Int = 0,
    @JvmField val error: Int = 0,
)

/** Builds an [ImageRequest], anew or from one to start from. */
class ImageRequestBuilder(@JvmField val context: Context) {
    /**
     * These three are set by direct field access, while the private fields below are set only
     * through the setters.
     */
    @JvmField var transformation: Transformation? = null
    @JvmField var url: String? = null
    @JvmField var viewTarget: Target? = null
    /**
     * Zero means no size; ImageLoaders passes a size only when both are above zero and there is no
     * image view target.
     */
    private var width = 0
    private var height = 0
    private var borderWidth = 0
    private var target: ImageView? = null
    private var placeholder = 0
    private var error = 0

    /**
     * Copies every field, so a caller can change a few and build a variant while the source
     * request, whose fields are read-only, stays as it was.
     */
    constructor(request: ImageRequest) : this(request.context) {
        transformation = request.transformation
        url = request.url
        width = request.width
        height = request.height
        borderWidth = request.borderWidth
        target = request.target
        viewTarget = request.viewTarget
        placeholder = request.placeholder
        error = request.error
    }

    fun setWidth(width: Int) { this.width = width }

    fun setHeight(height: Int) { this.height = height }

    fun setBorderWidth(borderWidth: Int) { this.borderWidth = borderWidth }

    fun setTarget(target: ImageView) { this.target = target }

    fun placeholder(placeholder: Int) { this.placeholder = placeholder }

    fun error(error: Int) { this.error = error }

    /**
     * Each call makes a new request from the current fields, so one builder can build several
     * requests.
     */
    fun build() = ImageRequest(context, transformation, url, width, height, borderWidth, target, viewTarget, placeholder, error)
}
