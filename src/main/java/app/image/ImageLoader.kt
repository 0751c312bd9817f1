package app.image

import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Puts images into image views.
 */
class ImageLoader {
    fun load(imageView: ImageView, @DrawableRes image: Int) {
        imageView.setImageResource(image)
    }
}
