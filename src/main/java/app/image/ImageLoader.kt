package app.image

import android.widget.ImageView
import android.widget.TextView
import app.drawable.bindDrawables
import androidx.annotation.DrawableRes
import images.ImageText
import model.DrawableResource

/** Puts images into image views. */
class ImageLoader {

    fun load(target: ImageView, @DrawableRes image: Int) {
        target.setImageResource(image)
    }

    /** Shows a drawable-resource image; any other image, or none, leaves the view empty. */
    fun loadImage(target: ImageView, image: ImageText?) {
        if (image is DrawableResource) load(target, image.resId) else target.setImageDrawable(null)
    }

    fun load(target: ImageView, image: ImageText?) = loadImage(target, image)

    /** A text view shows the image at its start. */
    fun load(target: TextView, image: ImageText?) = bindDrawables(target, startDrawable = image)
}
