/*
 * Holds a screen's image settings and starts Coil loads into image views with them. Builder
 * collects the settings, defaulting to no transformations and resource 0 for both placeholder and
 * error.
 */
package images

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.imageLoader
import coil.request.ImageRequest
import transformations.ImageTransformation

/** How a screen's image is shown: its transformations, and what shows while loading or on error. */
class ImageConfig(
    val context: Context,
    val transformations: List<ImageTransformation>,
    @DrawableRes val placeholder: Int,
    @DrawableRes val error: Int,
) {
    /** Loads url into target; without one the placeholder stays. */
    fun load(url: String?, target: ImageView) {
        // Set first, so a null or empty url leaves the placeholder in the view instead of an
        // earlier image.
        target.setImageResource(placeholder)
        if (url.isNullOrEmpty()) return
        // The load is enqueued and finishes asynchronously. On failure, the error drawable takes
        // the placeholder's place.
        context.imageLoader.enqueue(
            ImageRequest.Builder(context).data(url).target(target)
                .transformations(transformations).placeholder(placeholder).error(error).build()
        )
    }

    class Builder(private val context: Context) {
        private var transformations: List<ImageTransformation> = emptyList()
        /**
         * 0 stays as the resource when build is called without placeholder or error.
         */
        private var placeholder = 0
        private var error = 0

        fun transformations(transformations: List<ImageTransformation>) = apply { this.transformations = transformations }

        fun placeholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

        fun error(@DrawableRes error: Int) = apply { this.error = error }

        fun build() = ImageConfig(context, transformations, placeholder, error)
    }
}
