package app.image

import android.widget.ImageView
import androidx.annotation.DrawableRes

/** Puts images into image views. */
class ImageLoader {

    fun load(target: ImageView, @DrawableRes image: Int) {
        target.setImageResource(image)
    }
}
