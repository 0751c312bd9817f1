package styling

import android.widget.TextView
import androidx.annotation.StringRes
import app.image.ImageLoader
import images.ImageText
import textappend.append

/** Puts a styled text in a view in place of its content, such as a muted member's. */
object TextStyler {
    /** Shows the text resource, with prefix before it and image at its end; flags are the caller's, unused here. */
    fun applyStyle(flags: Int, imageLoader: ImageLoader, image: ImageText?, view: TextView, prefix: CharSequence?, @StringRes text: Int?) {
        view.text = prefix ?: ""
        imageLoader.append(view, image, text?.let(view.context::getText))
    }
}
