package textappend

import android.widget.TextView
import app.image.ImageLoader
import images.ImageText
import model.DrawableResource

/** Adds to what view shows: text after its text, and image (a drawable resource, none served else) at its end. */
fun ImageLoader.append(view: TextView, image: ImageText? = null, text: CharSequence? = null) {
    text?.let(view::append)
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, (image as? DrawableResource)?.resId ?: 0, 0)
}
