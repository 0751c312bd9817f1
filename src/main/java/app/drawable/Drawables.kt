package app.drawable

import android.widget.TextView
import app.image.ImageLoader
import images.ImageText
import model.DrawableResource

/** Puts the images beside view's text, at its start and end; none given leaves that side empty. */
fun ImageLoader.bindDrawables(view: TextView, startDrawable: ImageText? = null, endDrawable: ImageText? = null) {
    fun drawable(image: ImageText?) = (image as? DrawableResource)?.let { view.context.getDrawable(it.resId) }
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable(startDrawable), null, drawable(endDrawable), null)
}
