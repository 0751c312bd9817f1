/*
 * Coil target for thread images that changes the image view's background as loading proceeds:
 * placeholder drawables on start and on error, and a solid color behind the image on success.
 * Start and error share one helper that picks the gray placeholder when the thread's status is 2.
 * Each callback reads the view through a weak reference and does nothing once it has been cleared.
 */
package com.pelnono.apps.android.tools.coil

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import coil.target.ImageViewTarget
import com.seldera.apps.android.R
import java.lang.ref.WeakReference
import wj.ThreadModel

/**
 * A custom [ImageViewTarget] that sets the background of the image view
 * according to the loading result and the status of a Thread object.
 */
class ThreadImageViewTarget(private val thread: ThreadModel, imageView: ImageView) :
    ImageViewTarget(imageView) {

    /**
     * Each callback gets the view from this reference, and skips its work once the view has been
     * collected.
     */
    private val imageViewRef: WeakReference<ImageView> =
        WeakReference<ImageView>(imageView)

    override fun onSuccess(result: Drawable) {
        val imageView = imageViewRef.get()
        if (imageView != null) {
            val backgroundColor =
                ContextCompat.getColor(imageView.context, R.color.deal_thread_image_background)
            imageView.setBackgroundColor(backgroundColor)
            imageView.setImageDrawable(result)
        }
    }

    /**
     * The placeholder drawable is ignored; only the background is changed.
     */
    override fun onStart(placeholder: Drawable?) {
        applyPlaceholderBackground()
    }

    /**
     * The error drawable is ignored; on failure the placeholder background is applied again.
     */
    override fun onError(error: Drawable?) {
        applyPlaceholderBackground()
    }

    private fun applyPlaceholderBackground() {
        val imageView = imageViewRef.get()
        if (imageView != null) {
            // Status 2L picks the gray placeholder, and any other status picks the default one.
            val background = if (thread.status == 2L) {
                R.drawable.thread_placeholder_gray
            } else {
                R.drawable.thread_placeholder
            }
            imageView.setBackgroundResource(background)
        }
    }
}
