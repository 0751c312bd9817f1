package images

import android.widget.ImageView
import coil.dispose

/** The image requests of an image view. */
class ViewImages(private val view: ImageView) {
    /** Cancels the view's load and empties it. */
    fun clear() {
        view.dispose()
        view.setImageDrawable(null)
    }
}

fun ImageView.forView() = ViewImages(this)
