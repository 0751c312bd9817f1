package imagetext

import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import images.ImageText

/** An image with the text shown beside it. */
data class TextImage(val text: CharSequence?, val image: ImageText?)

/**
 * Formats the text of an image's title: the image goes into imageView (or, without one, nowhere)
 * and the text is shown as it is. kind tells the rows apart.
 */
class ImageTextBinder(
    private val titleView: TextView,
    private val image: TextImage,
    private val imageLoader: ImageLoader,
    private val imageView: ImageView?,
    private val placeholder: Int?,
    private val kind: Int,
) : (CharSequence) -> CharSequence {
    override fun invoke(text: CharSequence): CharSequence {
        imageView?.let { imageLoader.loadImage(it, image.image) }
        return text
    }
}
